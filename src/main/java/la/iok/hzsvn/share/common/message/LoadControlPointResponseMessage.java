/*
 * Carries the reply to a load-control-point request as a list of address/value pairs. Instances
 * built from a received Packet start with an empty list that decode fills. Instances built for
 * sending take the caller's list and get their packet from the request's packet through
 * response(...) with the response command. The body is a short count, then one address short and
 * one value short per point.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 加载网关灯具开关命令返回
 * */
public class LoadControlPointResponseMessage extends ByteBufMessage{

    /**
     * Held by reference: the sending constructor stores the caller's list as given, and decode
     * appends to whatever list is already present.
     */
    private List<ControlPointParam> controlPoints;

    public LoadControlPointResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);

        this.controlPoints = new ArrayList<>();
    }

    public LoadControlPointResponseMessage(List<ControlPointParam> controlPoints, final BaseMessage baseMessage) {
        super(baseMessage.getPacket().response(Command.LOAD_CONTROL_POINT_RESPONSE), baseMessage.getConnection());

        this.controlPoints = controlPoints;
    }

    @Override
    public void decode(ByteBuf buf) {
        //先解析控制点的数量
        int controlPointCount = NumberUtils.toInt(decodeShort(buf));

        // A count of zero or below leaves the list empty. A body with count 2 and points (5,1) and
        // (6,0) is read as 2, 5, 1, 6, 0 in that order, the same order encode writes.
        if(controlPointCount > 0) {
            for(int i = 0; i < controlPointCount; i++) {
                int ctrl_point_addr = NumberUtils.toInt(decodeShort(buf));
                int ctrl_point_value = NumberUtils.toInt(decodeShort(buf));

                controlPoints.add(new ControlPointParam(ctrl_point_addr, ctrl_point_value));
            }
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, controlPoints.size());

        for(ControlPointParam param : controlPoints) {
            encodeShort(buf, param.getAddress());
            encodeShort(buf, param.getValue());
        }
    }

    @Override
    public List<ControlPointParam> getParam() {
        return controlPoints;
    }

    @Override
    public String toString() {
        return "LoadControlPointResponseMessage{" +
                "controlPoints=" + controlPoints +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
