/*
 * Base class for broadcasts whose only effect is an error tip: handle ignores the payload and
 * shows the tipMessage fixed at construction. The three constructors differ only in whether a
 * Processor or an ErrorProcessor is passed to BroadcastHandler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

public class TipBroadcastHandler extends BroadcastHandler<Object> {
    private final String tipMessage;

    public TipBroadcastHandler(String name, String tipMessage) {
        super(name);
        this.tipMessage = tipMessage;
    }

    public TipBroadcastHandler(String name, String tipMessage, Processor<Object> processor) {
        super(name, processor);
        this.tipMessage = tipMessage;
    }

    public TipBroadcastHandler(String name, String tipMessage, ErrorProcessor errorProcessor) {
        super(name, errorProcessor);
        this.tipMessage = tipMessage;
    }

    @Override
    public void handle(Context context, Object jsonParam) {
        tipError(context, tipMessage);
    }
}
