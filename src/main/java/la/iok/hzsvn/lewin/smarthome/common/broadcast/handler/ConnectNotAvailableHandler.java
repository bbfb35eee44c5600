/*
 * Binds the connectNotAvailable broadcast to TipBroadcastHandler with a fixed network-unavailable
 * text. The second constructor also passes an after-processor.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

/**
 * 广播：连接不可用
 */
public class ConnectNotAvailableHandler extends TipBroadcastHandler {

    /**
     * 无参构造器
     */
    public ConnectNotAvailableHandler() {
        super("la.iok.hzsvn.lewin.smarthome.connectNotAvailable", "网络连接不可用");
    }

    /**
     * 构造器
     *
     * @param afterProcessor 处理器
     */
    public ConnectNotAvailableHandler(Processor<Object> afterProcessor) {
        // Same action and text as the no-argument constructor, plus the after-processor.
        super("la.iok.hzsvn.lewin.smarthome.connectNotAvailable", "网络连接不可用", afterProcessor);
    }

}
