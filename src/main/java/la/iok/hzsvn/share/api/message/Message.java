package la.iok.hzsvn.share.api.message;

import la.iok.hzsvn.share.protocol.Protocol;

/**
 * 基本消息
 */
public interface Message<T, P extends Protocol<T>> {
    /**
     * 获取该消息对应的协议数据包
     *
     * @return 协议数据包
     */
    P getPacket();

    /**
     * 消息解码，body部分
     * 消息接收到后，应执行本方法
     */
    void decodeBody();

    /**
     * 消息编码，body部分
     * 消息发送之前，应执行本方法
     */
    void encodeBody();
}
