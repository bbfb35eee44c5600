/*
 * Registry of connections looked up by id or Netty channel, with init and destroy bracketing its
 * use.
 */
package la.iok.hzsvn.share.api.connection;

import io.netty.channel.Channel;

public interface ConnectionManager {
    void init();
    void destroy();
    void add(Connection connection);
    Connection get(String id);
    Connection removeAndClose(Channel channel);
    Connection get(Channel channel);
    int getConnNum();
}
