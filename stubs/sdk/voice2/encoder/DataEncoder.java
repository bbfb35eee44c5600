/*
 * Stand-in for DataEncoder of the voice2 sound-wave Wi-Fi config library (not served by any
 * registry here); written from this app's calls. Its encoding is its own: the UTF-8 bytes of the
 * SSID, one 0 byte, then the UTF-8 bytes of the password. VoicePlayer plays these bytes.
 */
package voice2.encoder;

import java.nio.charset.StandardCharsets;

/**
 * 声波配网数据编码（替身）
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    /** 把SSID和密码编成要播放的字节 */
    public static byte[] encodeSSIDWiFi(String ssid, String password) {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[s.length + 1 + p.length];
        System.arraycopy(s, 0, data, 0, s.length);
        System.arraycopy(p, 0, data, s.length + 1, p.length);
        return data;
    }
}
