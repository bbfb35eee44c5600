/*
 * Immutable event that holds the connection that closed; as an Event it can be posted through
 * EventBus.
 */
package la.iok.hzsvn.share.api.event;

import la.iok.hzsvn.share.api.connection.Connection;

/**
 * connection close事件
 */
public class ConnectionCloseEvent implements Event {

    public final Connection connection;

    public ConnectionCloseEvent(Connection connection) {
        this.connection = connection;
    }

}
