/*
 * Shows a fixed tip that sending a command timed out, optionally passing a Processor through to
 * TipBroadcastHandler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

public class SendTimeoutHandler extends TipBroadcastHandler {

    public SendTimeoutHandler(Processor<Object> processor) {
        super("la.iok.hzsvn.lewin.smarthome.sendTimeout", "发送命令超时", processor);
    }

    public SendTimeoutHandler() {
        super("la.iok.hzsvn.lewin.smarthome.sendTimeout", "发送命令超时");
    }
}
