/*
 * Shared base for messages that carry user records, giving subclasses matching read and write
 * helpers. A user record is username, an optional password, full name, role and an authorities
 * string array. The withPassword flag must be the same on both sides, or every later field shifts.
 * A user list is a short count followed by that many records.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.CollectionUtils;

public abstract class UserInfoMessage extends ByteBufMessage {

    public UserInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    protected UserInfo decodeUser(ByteBuf buf, boolean withPassword) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(decodeString(buf));
        if (withPassword) {
            userInfo.setPassword(decodeString(buf));
        }
        userInfo.setFullName(decodeString(buf));
        userInfo.setUserRole(decodeString(buf));
        userInfo.setAuthorities(Arrays.asList(decodeStrings(buf)));
        return userInfo;
    }

    protected List<UserInfo> decodeUsers(ByteBuf buf, boolean withPassword) {
        // A zero or negative count makes the loop run zero times and yields an empty list, never
        // null.
        short num = decodeShort(buf);
        List<UserInfo> list = new ArrayList<UserInfo>();
        for (int i = 0; i < num; i++) {
            list.add(decodeUser(buf, withPassword));
        }
        return list;
    }

    protected void encodeUser(ByteBuf buf, UserInfo userInfo, boolean withPassword) {
        encodeString(buf, userInfo.getUsername());
        if (withPassword) {
            encodeString(buf, userInfo.getPassword());
        }
        encodeString(buf, userInfo.getFullName());
        encodeString(buf, userInfo.getUserRole());
        // getAuthorities must not be null here, since toArray is called on it directly.
        encodeStrings(buf, userInfo.getAuthorities().toArray(new String[0]));
    }

    protected void encodeUsers(ByteBuf buf, Collection<UserInfo> users, boolean withPassword) {
        // A null or empty collection is written as a zero count, which decodeUsers reads back as
        // an empty list.
        if (CollectionUtils.isNotEmpty(users)) {
            encodeShort(buf, users.size());
            for (UserInfo user : users) {
                encodeUser(buf, user, withPassword);
            }
        } else {
            encodeShort(buf, 0);
        }
    }

}
