/*
 * Holds process-wide static zone data: a shared list of zone parameters and the one zone that
 * belongs to the current user.
 */
package la.iok.hzsvn.lewin.smarthome.qrcode.service;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.common.message.param.ZoneParam;

public class ZoneInfo {

    /**
     * The same mutable list is always returned, so callers fill and read it in place and all share
     * its contents.
     */
    private final static List<ZoneParam> zoneParams = new ArrayList<>();

    /**
     * Stays null until setMyZoneParam is called, and readers must handle that.
     */
    private static ZoneParam myZoneParam;

    public static List<ZoneParam> getZoneParams() {
        return zoneParams;
    }

    public static ZoneParam getMyZoneParam() {
        return myZoneParam;
    }

    public static void setMyZoneParam(ZoneParam myZoneParam) {
        ZoneInfo.myZoneParam = myZoneParam;
    }
}
