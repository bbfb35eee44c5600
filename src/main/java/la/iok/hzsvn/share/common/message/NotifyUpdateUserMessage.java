/*
 * Carries an update-user notification holding a main user and a list of sub-users, using the user
 * encoding helpers inherited from UserInfoMessage. Received messages start with an empty param for
 * decode to fill. Outgoing ones take a caller-built param and a new packet on the given
 * connection, optionally with a given command id.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.HouseholdUserParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 通知用户更新信息
 * */
public class NotifyUpdateUserMessage extends UserInfoMessage {

    private final HouseholdUserParam param;

    public NotifyUpdateUserMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.param = new HouseholdUserParam();
    }

    public NotifyUpdateUserMessage(HouseholdUserParam param, Connection connection) {
        super(new Packet(Command.NOTIFY_UPDATE_USER), connection);

        this.param = param;
    }

    public NotifyUpdateUserMessage(HouseholdUserParam param, Connection connection, final short commandId) {
        super(new Packet(Command.NOTIFY_UPDATE_USER, commandId), connection);

        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // The main user is read before the sub-user list, matching encode; both calls pass true as
        // the helpers' flag.
        this.param.setMainUser(decodeUser(buf, true));
        this.param.setSubUsers(decodeUsers(buf, true));
    }

    @Override
    public void encode(ByteBuf buf) {
        // A missing main user is replaced by an empty UserInfo before writing, and that
        // replacement stays in the param after encode returns.
        if(param.getMainUser() == null) {
            param.setMainUser(new UserInfo());
        }

        encodeUser(buf, param.getMainUser(), true);
        encodeUsers(buf, param.getSubUsers(), true);
    }

    @Override
    public String toString() {
        return "NotifyUpdateUserMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }

    @Override
    public HouseholdUserParam getParam() {
        return param;
    }
}
