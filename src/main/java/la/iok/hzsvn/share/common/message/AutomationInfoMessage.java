/*
 * Reads and writes one automation record as a message body: an id, a name, a label resource, an
 * enabled flag and a condition type, followed by three counted lists of device actions, device
 * conditions and schedule conditions. decode and encode walk the same field order, so the two
 * methods must be changed together or the reader will drift out of step with the writer. The
 * shared automationParam field is never created here, so each concrete subclass must assign it
 * before decode or encode runs. decode fills the object in place, and getParam hands that same
 * object back to the caller.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.protocol.Packet;

import static la.iok.hzsvn.share.number.NumberUtils.toInt;
import static la.iok.hzsvn.share.utils.CollectionUtils.isNotEmpty;

@SuppressWarnings("WeakerAccess")
public abstract class AutomationInfoMessage extends ByteBufMessage {
    /**
     * Left null by this class; a subclass constructor supplies it. decode writes into it and
     * encode reads from it.
     */
    protected AutomationParam automationParam;

    public AutomationInfoMessage(final Packet packet, final Connection connection) {
        super(packet, connection);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void decode(final ByteBuf buf) {
        // The header layout is a long id, a length-prefixed string name, a short label resource, a
        // byte enabled flag and a byte condition type. Its order must match the first five writes
        // in encode.
        automationParam.setId(decodeLong(buf));
        automationParam.setName(decodeString(buf));
        automationParam.setLabelResource(toInt(decodeShort(buf)));
        automationParam.setEnabled(toInt(decodeByte(buf)));
        automationParam.setConditionType(toInt(decodeByte(buf)));

        // 装载action
        int count = toInt(decodeShort(buf));
        // A count of zero is what encode writes for a null or empty list. It skips the block, so
        // setActions is never called and the param keeps whatever action list it already held.
        if (count > 0) {
            final List<DeviceActionParam> actions = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Each action is four length-prefixed strings followed by seven shorts, ending
                // with delay. This is the same order that encode writes per action.
                final DeviceActionParam action = new DeviceActionParam();
                action.setZone(decodeString(buf));
                action.setDeviceName(decodeString(buf));
                action.setFunName(decodeString(buf));
                action.setValueName(decodeString(buf));
                action.setZoneCode(toInt(decodeShort(buf)));
                action.setDeviceTypeCode(toInt(decodeShort(buf)));
                action.setDeviceCode(toInt(decodeShort(buf)));
                action.setFunCode(toInt(decodeShort(buf)));
                action.setValue(toInt(decodeShort(buf)));
                action.setAddress(toInt(decodeShort(buf)));
                action.setDelay(toInt(decodeShort(buf)));
                actions.add(action);
            }
            automationParam.setActions(actions);
        }

        // 装载deviceCondition
        count = toInt(decodeShort(buf));
        // A device condition shares the action's first ten fields, then has sequence in place of
        // delay, plus a trailing byte for equalOrNot.
        if (count > 0) {
            final List<AutomationDeviceConditionParam> deviceConditions = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                final AutomationDeviceConditionParam deviceCondition = new AutomationDeviceConditionParam();
                deviceCondition.setZone(decodeString(buf));
                deviceCondition.setDeviceName(decodeString(buf));
                deviceCondition.setFunName(decodeString(buf));
                deviceCondition.setValueName(decodeString(buf));
                deviceCondition.setZoneCode(toInt(decodeShort(buf)));
                deviceCondition.setDeviceTypeCode(toInt(decodeShort(buf)));
                deviceCondition.setDeviceCode(toInt(decodeShort(buf)));
                deviceCondition.setFunCode(toInt(decodeShort(buf)));
                deviceCondition.setValue(toInt(decodeShort(buf)));
                deviceCondition.setAddress(toInt(decodeShort(buf)));
                deviceCondition.setSequence(toInt(decodeShort(buf)));
                deviceCondition.setEqualOrNot(toInt(decodeByte(buf)));
                deviceConditions.add(deviceCondition);
            }
            automationParam.setDeviceConditions(deviceConditions);
        }

        // 装载scheduleCondition
        count = toInt(decodeShort(buf));
        // Each schedule condition is a BCD-coded time, which may be null when it is written with
        // zero length, followed by a short repeat mode and a short sequence.
        if (count > 0) {
            final List<AutomationScheduleConditionParam> scheduleConditions = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                final AutomationScheduleConditionParam scheduleCondition = new AutomationScheduleConditionParam();
                scheduleCondition.setTime(decodeTime(buf));
                scheduleCondition.setRepeatMode(toInt(decodeShort(buf)));
                scheduleCondition.setSequence(toInt(decodeShort(buf)));
                scheduleConditions.add(scheduleCondition);
            }
            automationParam.setScheduleConditions(scheduleConditions);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void encode(final ByteBuf buf) {
        // Writes the header in the same five-field order that decode reads it.
        encodeLong(buf, automationParam.getId());
        encodeString(buf, automationParam.getName());
        encodeShort(buf, automationParam.getLabelResource());
        encodeByte(buf, automationParam.getEnabled());
        encodeByte(buf, automationParam.getConditionType());

        // A null or empty list is written as a bare zero count so the decoder skips it. Otherwise
        // the size goes in a 16-bit field, so only list sizes within that range round-trip.
        if (isNotEmpty(automationParam.getActions())) {
            encodeShort(buf, automationParam.getActions().size());
            for (final DeviceActionParam action : automationParam.getActions()) {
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

        // A device condition writes sequence where an action writes delay, and ends with a
        // one-byte equalOrNot. The two list layouts are otherwise identical.
        if (isNotEmpty(automationParam.getDeviceConditions())) {
            encodeShort(buf, automationParam.getDeviceConditions().size());
            for (final AutomationDeviceConditionParam deviceCondition : automationParam.getDeviceConditions()) {
                encodeString(buf, deviceCondition.getZone());
                encodeString(buf, deviceCondition.getDeviceName());
                encodeString(buf, deviceCondition.getFunName());
                encodeString(buf, deviceCondition.getValueName());
                encodeShort(buf, deviceCondition.getZoneCode());
                encodeShort(buf, deviceCondition.getDeviceTypeCode());
                encodeShort(buf, deviceCondition.getDeviceCode());
                encodeShort(buf, deviceCondition.getFunCode());
                encodeShort(buf, deviceCondition.getValue());
                encodeShort(buf, deviceCondition.getAddress());
                encodeShort(buf, deviceCondition.getSequence());
                encodeByte(buf, deviceCondition.getEqualOrNot());
            }
        } else {
            encodeShort(buf, 0);
        }

        // Each schedule entry is written as a time, a repeat mode and a sequence, which is exactly
        // three values per entry.
        if (isNotEmpty(automationParam.getScheduleConditions())) {
            encodeShort(buf, automationParam.getScheduleConditions().size());
            for (final AutomationScheduleConditionParam scheduleCondition : automationParam.getScheduleConditions()) {
                encodeTime(buf, scheduleCondition.getTime());
                encodeShort(buf, scheduleCondition.getRepeatMode());
                encodeShort(buf, scheduleCondition.getSequence());
            }
        } else {
            encodeShort(buf, 0);
        }
    }

    /**
     * Returns the live param object rather than a copy, so after decode the caller reads the
     * decoded fields directly from it.
     */
    @Override
    public AutomationParam getParam() {
        return this.automationParam;
    }

    @Override
    public String toString() {
        return "AutomationInfoMessage{" +
                "automationParam=" + automationParam +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
