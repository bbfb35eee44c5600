/*
 * Checks whether a string has the shape of a camera VUID, using one precompiled pattern.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.utils;

import java.util.regex.Pattern;

/**
 * 摄像头VUID(P2P设备号)格式检查: 字母前缀、数字序号、字母校验码, 如VSTC123456ABCDE
 */
public final class VuidUtils {
    /**
     * Three to eight letters, an optional hyphen, six to nine digits, an optional hyphen, then
     * four to six letters; e.g. ABC-1234567-WXYZ matches.
     */
    private static final Pattern VUID = Pattern.compile("[A-Za-z]{3,8}-?\\d{6,9}-?[A-Za-z]{4,6}");

    private VuidUtils() {
    }

    public static boolean isVuid(String text) {
        // matches() needs the whole string to fit, so surrounding spaces fail; the AP setup screen
        // trims before calling, and null gives false.
        return text != null && VUID.matcher(text).matches();
    }
}
