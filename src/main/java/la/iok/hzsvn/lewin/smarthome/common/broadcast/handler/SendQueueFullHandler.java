/*
 * Shows a fixed tip that the command send queue is full and to retry later. The constructors only
 * choose whether a Processor, an ErrorProcessor or neither goes to TipBroadcastHandler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

public class SendQueueFullHandler extends TipBroadcastHandler {

    public SendQueueFullHandler(Processor<Object> processor) {
        super("la.iok.hzsvn.lewin.smarthome.sendQueueFull", "命令发送队列已满,请稍候重试", processor);
    }

    public SendQueueFullHandler(ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.sendQueueFull", "命令发送队列已满,请稍候重试", errorProcessor);
    }

    public SendQueueFullHandler() {
        super("la.iok.hzsvn.lewin.smarthome.sendQueueFull", "命令发送队列已满,请稍候重试");
    }
}
