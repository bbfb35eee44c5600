/*
 * Binds the connectFail broadcast to TipBroadcastHandler with a fixed failure text. The second
 * constructor also passes an after-processor.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

/**
 * 广播：连接服务器失败
 */
public class ConnectFailedHandler extends TipBroadcastHandler {

    /**
     * 无参构造器
     */
    public ConnectFailedHandler() {
        super("la.iok.hzsvn.lewin.smarthome.connectFail", "连接服务器失败");
    }

    /**
     * 构造器
     *
     * @param afterProcessor 处理器
     */
    public ConnectFailedHandler(Processor<Object> afterProcessor) {
        // Same action and text as the no-argument constructor, plus the after-processor.
        super("la.iok.hzsvn.lewin.smarthome.connectFail", "连接服务器失败", afterProcessor);
    }

}
