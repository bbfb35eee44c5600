package la.iok.hzsvn.share.api.message;

import la.iok.hzsvn.share.protocol.Protocol;

/**
 * 消息处理器
 * 每个MessageHandler实现只处理一类命令
 *
 * @param <Q> 首个参数类型
 */
public interface MessageHandler<T, P extends Protocol<T>, Q> extends la.iok.hzsvn.share.message.handler.MessageHandler {
    /**
     * 处理函数
     *
     * @param packet 将要处理的数据包
     * @param param  一般是Connection 用来唯一标识
     */
    void handle(P packet, Q param);
}
