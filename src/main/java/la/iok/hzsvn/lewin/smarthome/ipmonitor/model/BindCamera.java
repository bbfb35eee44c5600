/*
 * Links a camera id and name to a zone and a user, and writes itself in a fixed text form that
 * parse reads back.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.model;

import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.share.common.message.param.UserInfo;

/**
 * 绑定到区域的摄像头; toString是保存的格式, 按位置解析:
 * BindCamera{vuid=V,vuName=N,zone=区域名,username=用户名}
 */
public class BindCamera {
    private String vuid;
    private String vuName;
    private Zone zone;
    private UserInfo userInfo;

    /**
     * 由保存的格式还原
     */
    public static BindCamera parse(String vuid, String text) {
        // Takes the text between the first '{' and the last '}' and splits it on commas, so values
        // must contain no commas. Example:
        // "BindCamera{vuid=A1,vuName=Door,zone=Hall,username=user1}" gives the fields vuid=A1,
        // vuName=Door, zone=Hall and username=user1.
        String[] fields = text.substring(text.indexOf('{') + 1, text.lastIndexOf('}')).split(",");
        BindCamera camera = new BindCamera();
        // The vuid field in the text is ignored; the argument is used instead.
        camera.setVuid(vuid);
        camera.setVuName(fields[1].substring("vuName=".length()));
        camera.setZone(new Zone(fields[2].substring("zone=".length())));
        camera.setUserInfo(new UserInfo());
        camera.getUserInfo().setUsername(fields[3].substring("username=".length()));
        return camera;
    }

    public String getVuid() {
        return vuid;
    }

    public void setVuid(String vuid) {
        this.vuid = vuid;
    }

    public String getVuName() {
        return vuName;
    }

    public void setVuName(String vuName) {
        this.vuName = vuName;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // zone and userInfo must both be set, or this throws NullPointerException.
        return "BindCamera{vuid=" + vuid + ",vuName=" + vuName + ",zone=" + zone.getName()
                + ",username=" + userInfo.getUsername() + "}";
    }
}
