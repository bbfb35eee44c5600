package la.iok.hzsvn.share.api.message;

import la.iok.hzsvn.share.protocol.Protocol;

/**
 * 消息接收器
 *
 * @param <P> 消息包
 * @param <Q> 消息处理过程中可能需要用到的参数
 */
public interface PacketReceiver<T, P extends Protocol<T>, Q> {

    /**
     * 收到数据包后的处理函数
     *
     * @param packet 接收到的数据包
     * @param param  一般是Connection 用来唯一标识
     */
    void onReceive(P packet, Q param);

}
