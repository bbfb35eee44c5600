/*
 * Carries one page of a community zone tree: an index, a count and a list of zones. The index,
 * count and zone count are written as shorts, then each zone follows as its own nested buffer.
 * encode writes each zone into a temporary heap buffer through encodeZone and hands it to
 * encodeByteBuf. decode reads each nested buffer back with decodeByteBuf and parses it with
 * decodeZone, so those two zone methods must keep the same field order. The Packet constructor
 * leaves param null until decode fills it, while the other constructors supply it directly.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.CommunityZonesParam;
import la.iok.hzsvn.share.common.message.param.ZoneParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.CollectionUtils;

/**
 * 小区树响应信息
 */
public class CommunityZonesResponseMessage extends ByteBufMessage {

    /**
     * Null after the Packet-only constructor until decode runs; decode may set it to the shared
     * CommunityZonesParam.emptyInstance.
     */
    private CommunityZonesParam param;

    public CommunityZonesResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public CommunityZonesResponseMessage(CommunityZonesParam communityZonesParam, Connection connection) {
        super(new Packet(Command.COMMUNITY_ZONES_RESPONSE), connection);
        this.param = communityZonesParam;
    }

    public CommunityZonesResponseMessage(CommunityZonesParam param) {
        super(new Packet(Command.COMMUNITY_ZONES_RESPONSE), null);
        this.param = param;
    }

    public CommunityZonesResponseMessage(CommunityZonesParam param, BaseMessage msg) {
        // Copies the request's command id into the new packet and reuses the request's connection.
        super(new Packet(Command.COMMUNITY_ZONES_RESPONSE, msg.getCommandId()), msg.getConnection());
        this.param = param;
    }

    @Override
    public CommunityZonesParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "CommunityZonesMessage{" +
                "packet=" + packet +
                ", connection=" + connection +
                ", param=" + param +
                '}';
    }

    @Override
    public void decode(ByteBuf buf) {
        int index = NumberUtils.toInt(decodeShort(buf));
        int count = NumberUtils.toInt(decodeShort(buf));
        // A count of zero or less stops decoding and yields the shared empty instance, so the
        // index just read is not kept.
        if (count <= 0) {
            param = CommunityZonesParam.emptyInstance;
            return;
        }
        int zoneCount = NumberUtils.toInt(decodeShort(buf));
        // When zoneCount is zero the shared empty instance is used even if count was positive, so
        // index and count are dropped here too.
        if (zoneCount > 0) {
            List<ZoneParam> zones = new ArrayList<>();
            for (int i = 0; i < zoneCount; i++) {
                ByteBuf zoneBuf = decodeByteBuf(buf);
                // A null nested buffer is skipped, so the decoded list can hold fewer zones than
                // zoneCount.
                if (zoneBuf != null) {
                    try {
                        ZoneParam zone = decodeZone(zoneBuf);
                        if (zone != null) {
                            zones.add(zone);
                        }
                    } finally {
                        // The nested buffer from decodeByteBuf is released here even when
                        // decodeZone throws, so this loop owns it.
                        zoneBuf.release();
                    }
                }
            }
            param = new CommunityZonesParam(index, count, zones);
        } else {
            param = CommunityZonesParam.emptyInstance;
        }
    }

    public ZoneParam decodeZone(ByteBuf buf) {
        // An empty nested buffer yields null, which decode leaves out of the list.
        if (buf.readableBytes() <= 0) {
            return null;
        }
        ZoneParam zone = new ZoneParam();
        zone.setId(decodeLong(buf));
        zone.setType(decodeByte(buf));
        zone.setParentId(decodeLong(buf));
        zone.setSn(decodeString(buf));
        zone.setFullSn(decodeString(buf));
        zone.setNameCN(decodeString(buf));
        zone.setNameEN(decodeString(buf));
        return zone;
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, param.getIndex());
        encodeShort(buf, param.getCount());
        // A null or empty zone list still writes a zone count of 0 after the index and count.
        if (CollectionUtils.isEmpty(param.getZones())) {
            encodeShort(buf, 0);
            return;
        }
        // Nulls are removed before counting, so the written count matches the blocks that follow;
        // for zones [A, null, B] the count is 2 and two blocks are written.
        List<ZoneParam> zones = param.getZones().stream().filter(Objects::nonNull).collect(Collectors.toList());
        encodeShort(buf, zones.size());
        for (ZoneParam zone : zones) {
            // Each zone gets its own heap buffer from buf's allocator, released in finally whether
            // or not encodeZone or encodeByteBuf throws.
            ByteBuf zoneBuf = buf.alloc().heapBuffer();
            try {
                encodeZone(zoneBuf, zone);
                encodeByteBuf(buf, zoneBuf);
            } finally {
                zoneBuf.release();
            }
        }
    }

    public void encodeZone(ByteBuf buf, ZoneParam zone) {
        encodeLong(buf, zone.getId());
        encodeByte(buf, zone.getType());
        // A null parent id is written as 0, so such a zone decodes with parent id 0 rather than
        // null.
        encodeLong(buf, zone.getParentId() == null ? 0 : zone.getParentId());
        encodeString(buf, zone.getSn());
        encodeString(buf, zone.getFullSn());
        encodeString(buf, zone.getNameCN());
        encodeString(buf, zone.getNameEN());
    }
}
