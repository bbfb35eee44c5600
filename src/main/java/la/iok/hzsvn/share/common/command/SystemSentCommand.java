/*
 * Registry of commands that are waiting for a response, keyed by command id. putCommand stores an
 * entry and schedules its removal on the message's executor after clearTime, so entries that are
 * never answered do not stay forever. ResponseMessageHandler looks entries up by the id carried in
 * a response and removes them when it consumes them. The default map is a ConcurrentHashMap
 * because the scheduled removal runs on an executor thread while responses are handled on others.
 */
package la.iok.hzsvn.share.common.command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息发送管理类
 */
public class SystemSentCommand {
    private static final Logger logger = LoggerFactory.getLogger(SystemSentCommand.class);
    private final Map<Short, SentCommand> commands;

    public SystemSentCommand() {
        this.commands = new ConcurrentHashMap<>();
    }

    /**
     * The caller's map is used as is, so its thread behaviour applies to every operation here.
     */
    public SystemSentCommand(Map<Short, SentCommand> commands) {
        this.commands = commands;
    }

    /**
     * 根据commandId获取sentCommand
     * @param commandId 命令id, 为null时返回null
     * @return sentCommand, 如果没有将返回null
     */
    public SentCommand getCommand(Short commandId) {
        SentCommand sentCommand = null;
        // A null id never reaches the map, and the lookup simply returns null.
        if (commandId != null) {
            sentCommand = commands.get(commandId);
        }
        logger.debug("getCommand with commandId={} and return {}", commandId, sentCommand);
        return sentCommand;
    }

    /**
     * 根据commandId删除sentCommand
     * @param commandId 命令id, 为null时返回null
     * @return 被删除的sentCommand, 如果没有将返回null
     */
    public SentCommand removeCommand(Short commandId) {
        SentCommand sentCommand = null;
        if (commandId != null) {
            sentCommand = commands.remove(commandId);
        }
        logger.debug("removeCommand with commandId={} and return {}", commandId, sentCommand);
        return sentCommand;
    }

    public void putCommand(final SentCommand command) {
        logger.debug("put sentCommand");
        // A second put with the same id replaces the first entry. The first entry's timer still
        // fires and removes whatever is stored under that id at that moment.
        commands.put(command.commandId(), command);
        // 清除机制
        command.getMessage().getExecutor().schedule(() -> {
            // Removal is by id. A null result means a response handler already took the entry, and
            // then nothing is logged.
            SentCommand removed = removeCommand(command.commandId());
            if (removed != null) {
                logger.info("removed timeout message:{}", removed);
            }
        }, command.clearTime(), TimeUnit.MILLISECONDS);
    }
}
