/*
 * Event that holds a closed UDP connection. Guava dispatches by parameter type, so subscribers to
 * ConnectionCloseEvent do not receive it.
 */
package la.iok.hzsvn.share.api.event;

import la.iok.hzsvn.share.api.connection.Connection;

/**
 * udp connection close事件
 */
public class UdpConnectionCloseEvent implements Event {

    public final Connection connection;

    public UdpConnectionCloseEvent(Connection connection) {
        this.connection = connection;
    }

}
