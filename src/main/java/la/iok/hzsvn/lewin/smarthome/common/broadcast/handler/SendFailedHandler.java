/*
 * Tip handler for the send-fail broadcast with a fixed message, optionally running a processor
 * first.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

public class SendFailedHandler extends TipBroadcastHandler {

    public SendFailedHandler(Processor<Object> beforeHandler) {
        super("la.iok.hzsvn.lewin.smarthome.sendFail", "发送命令失败", beforeHandler);
    }
    public SendFailedHandler() {
        super("la.iok.hzsvn.lewin.smarthome.sendFail", "发送命令失败");
    }
}
