/*
 * Routes a response to one of three overridable hooks by looking up the SentCommand registered
 * under the same command id. No entry means the command was never sent or has been cleared. An
 * entry past its duration means the reply is late; otherwise the reply is on time. The default
 * late and on-time hooks both remove the entry, so each response consumes its command once; an
 * override that drops the removal leaves the entry until the scheduled clearance.
 */
package la.iok.hzsvn.share.common.handler;

import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.message.BaseMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 响应类处理类<br />
 */
public abstract class ResponseMessageHandler<T extends BaseMessage> extends BaseMessageHandler<T> {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final SystemSentCommand systemSentCommand;

    public ResponseMessageHandler(SystemSentCommand systemSentCommand) {
        this.systemSentCommand = systemSentCommand;
    }

    @Override
    public void handle(T message) {
        // A null command id returns null from the lookup and takes the not-sent path.
        SentCommand sentCommand = systemSentCommand.getCommand(message.getCommandId());
        if (sentCommand == null) {
            handleNotSentMessage(message);
        } else if (sentCommand.isTimeout()) {
            handleTimeoutMessage(message, sentCommand);
        } else {
            handleMessage(message, sentCommand);
        }
    }

    protected void handleNotSentMessage(final T message) {
        logger.error("not found sent command[id:{}]", message.getCommandId());
    }

    protected void handleTimeoutMessage(T message, SentCommand sentCommand) {
        logger.error("sent command timeout,sentCommand={}", sentCommand);
        systemSentCommand.removeCommand(message.getCommandId());
    }

    protected void handleMessage(T message, SentCommand sentCommand) {
        systemSentCommand.removeCommand(message.getCommandId());
    }
}
