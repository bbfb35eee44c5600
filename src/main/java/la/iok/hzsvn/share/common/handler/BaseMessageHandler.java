/*
 * Base for handlers of BaseMessage subtypes. It fixes the generic parameters of
 * AbstractMessageHandler to Byte, Packet and Connection, and reports Command.UNKNOWN as its key
 * unless a subclass overrides key.
 */
package la.iok.hzsvn.share.common.handler;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.message.AbstractMessageHandler;
import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 抽象消息处理类<br />
 */
public abstract class BaseMessageHandler<T extends BaseMessage> extends AbstractMessageHandler<Byte, Packet, Connection, T> {
    protected BaseMessageHandler() {}

    @Override
    public Command key() {
        return Command.UNKNOWN;
    }
}
