/*
 * Serializes a custom scene: its id, name, label resource and a list of device actions, with each
 * action written as four strings then seven shorts. decode and encode walk the fields in exactly
 * the same order. Subclasses reuse both methods to carry a scene, alone or after their own header
 * fields. The param starts as an empty CustomSceneParam, which decode fills or a subclass
 * replaces.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.CollectionUtils;

/**
 * Shared base for the scene messages; it has no command of its own, so subclasses supply the
 * packet.
 */
public class CustomSceneInfoMessage extends ByteBufMessage {

    /**
     * Protected so subclasses can put a caller's param in place; it starts non-null so decode on a
     * fresh message has something to fill.
     */
    protected CustomSceneParam customSceneParam = new CustomSceneParam();

    public CustomSceneInfoMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    @Override
    public void decode(ByteBuf buf) {
        customSceneParam.setId(decodeLong(buf));
        customSceneParam.setName(decodeString(buf));
        customSceneParam.setLabelResource(NumberUtils.toInt(decodeShort(buf)));
        // Action count; when it is 0 or less no actions are read and setActions is not called, so
        // the param's earlier action list stays.
        int ac = NumberUtils.toInt(decodeShort(buf));
        if (ac > 0) {
            List<DeviceActionParam> actions = new ArrayList<>();
            for (int i = 0; i < ac; ++i) {
                // Per action the fields are read as zone, device name, function name, value name,
                // then zone code, device type code, device code, function code, value, address and
                // delay, the order encode writes.
                DeviceActionParam action = new DeviceActionParam();
                action.setZone(decodeString(buf));
                action.setDeviceName(decodeString(buf));
                action.setFunName(decodeString(buf));
                action.setValueName(decodeString(buf));
                action.setZoneCode(NumberUtils.toInt(decodeShort(buf)));
                action.setDeviceTypeCode(NumberUtils.toInt(decodeShort(buf)));
                action.setDeviceCode(NumberUtils.toInt(decodeShort(buf)));
                action.setFunCode(NumberUtils.toInt(decodeShort(buf)));
                action.setValue(NumberUtils.toInt(decodeShort(buf)));
                action.setAddress(NumberUtils.toInt(decodeShort(buf)));
                action.setDelay(NumberUtils.toInt(decodeShort(buf)));
                actions.add(action);
            }
            customSceneParam.setActions(actions);
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeLong(buf, customSceneParam.getId());
        encodeString(buf, customSceneParam.getName());
        encodeShort(buf, customSceneParam.getLabelResource());
        // A null or empty action list writes a count of 0, which decode reads as no actions.
        if (CollectionUtils.isNotEmpty(customSceneParam.getActions())) {
            // The list size becomes the count; 2 actions write 2 and then two runs of 4 strings
            // and 7 shorts.
            int ac = customSceneParam.getActions().size();
            encodeShort(buf, ac);
            for (int i = 0; i < ac; ++i) {
                DeviceActionParam action = customSceneParam.getActions().get(i);
                encodeString(buf, action.getZone());
                encodeString(buf, action.getDeviceName());
                encodeString(buf, action.getFunName());
                encodeString(buf, action.getValueName());
                encodeShort(buf, action.getZoneCode());
                encodeShort(buf, action.getDeviceTypeCode());
                encodeShort(buf, action.getDeviceCode());
                encodeShort(buf, action.getFunCode());
                encodeShort(buf, action.getValue());
                encodeShort(buf, action.getAddress());
                encodeShort(buf, action.getDelay());
            }
        } else {
            encodeShort(buf, 0);
        }
    }

    @Override
    public CustomSceneParam getParam() {
        return customSceneParam;
    }

    @Override
    public String toString() {
        return "CustomSceneInfoMessage{" +
                "customSceneParam=" + customSceneParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
