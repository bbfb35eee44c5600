/*
 * Routes each response to one of three hooks by looking up its command id in a map of sent
 * commands, which is shared through the constructor. Unknown ids are only logged. Timed-out
 * entries are logged and removed. Live entries are removed and handed to subclasses. A subclass
 * that overrides a hook drops that removal unless it calls super, which leaves the id pending in
 * the shared map.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import java.util.Map;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SentCommand;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public abstract class ResponseMessageHandler<T extends BaseMessage> extends BaseMessageHandler<T> {

    private static final Logger logger = LoggerFactory.getLogger(ResponseMessageHandler.class);

    private Map<Short, SentCommand> systemSentCommand;

    public ResponseMessageHandler(Map<Short, SentCommand> systemSentCommand) {
        this.systemSentCommand = systemSentCommand;
    }

    @Override
    public void handle(T message) {
        // Timeout is checked only after a match is found, so a reply with an unknown id never
        // reaches the timeout path.
        SentCommand command = this.systemSentCommand.get(message.getCommandId());
        if(command == null) {
            handleNotSentMessage(message);
        }else if(command.isTimeout()) {
            handleTimeoutMessage(message, command);
        }else {
            handleMessage(message, command);
        }
    }

    protected void handleNotSentMessage(T message) {
        logger.error("not found sent command[id:{}]", message.getCommandId());
    }

    protected void handleTimeoutMessage(T message, SentCommand command) {
        logger.error("sent command timeout,sentCommand={}",command);
        this.systemSentCommand.remove(message.getCommandId());
    }

    protected void handleMessage(T message, SentCommand command) {
        this.systemSentCommand.remove(message.getCommandId());
    }

}
