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
        return "BindCamera{vuid=" + vuid + ",vuName=" + vuName + ",zone=" + zone.getName()
                + ",username=" + userInfo.getUsername() + "}";
    }
}
