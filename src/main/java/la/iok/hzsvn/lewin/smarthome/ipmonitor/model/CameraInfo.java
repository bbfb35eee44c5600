/*
 * Mutable bean of four strings: a camera's vUid, its name, its user name and its zone name. It
 * implements Serializable, so all four fields are carried by Java serialization. Every field
 * starts null, and toString prints them in declaration order.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.model;

import java.io.Serializable;

/**
 * 摄像头的名称和所属区域、用户
 */
public class CameraInfo implements Serializable {
    private String vUid;
    private String cameraName;
    private String userName;
    private String zoneName;

    public String getvUid() {
        return vUid;
    }

    public void setvUid(String vUid) {
        this.vUid = vUid;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        return "CameraInfo{" +
                "vUid=" + vUid +
                ", cameraName=" + cameraName +
                ", userName=" + userName +
                ", zoneName=" + zoneName +
                '}';
    }
}
