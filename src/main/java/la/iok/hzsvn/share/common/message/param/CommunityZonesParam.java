/*
 * Carries one packet of a split zone list: its index, the total packet count and the zones in this
 * packet. emptyInstance is a shared instance whose setters throw, and it keeps index 0, count 0
 * and an empty zone list.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Collections;
import java.util.List;

public class CommunityZonesParam {

    /**
     * 空的实例
     */
    public final static CommunityZonesParam emptyInstance = new CommunityZonesParam() {
        // The overrides stop this shared instance from being changed. The inherited constructor
        // calls no setter, so building it does not trigger them.
        @Override
        public void setCount(int count) {
            throw new UnsupportedOperationException("不可修改分包总数");
        }

        @Override
        public void setIndex(int index) {
            throw new UnsupportedOperationException("不可修改分包索引");
        }

        @Override
        public void setZones(List<ZoneParam> zones) {
            throw new UnsupportedOperationException("不可修改分包区域列表");
        }
    };

    public CommunityZonesParam() {
    }

    /**
     * Field initializers run before this body even though they are declared below it. A zones
     * argument therefore replaces the default empty list, and a null argument replaces it with
     * null.
     */
    public CommunityZonesParam(int index, int count, List<ZoneParam> zones) {
        this.index = index;
        this.count = count;
        this.zones = zones;
    }

    /**
     * 分包索引值
     */
    private int index;
    /**
     * 分包总数
     */
    private int count;
    /**
     * 当前分包区域列表
     */
    private List<ZoneParam> zones = Collections.emptyList();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ZoneParam> getZones() {
        return zones;
    }

    public void setZones(List<ZoneParam> zones) {
        this.zones = zones;
    }
}
