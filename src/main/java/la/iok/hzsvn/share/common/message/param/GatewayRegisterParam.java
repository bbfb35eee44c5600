/*
 * Holds a gateway's registration record: the register value, when it registered and last uploaded,
 * its MAC address, version, device type code and model.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Date;

/**
 * 网关注册参数
 */
public class GatewayRegisterParam {
    private String register;
    /**
     * Both Date fields are stored and returned as the same objects, so outside changes show here;
     * they are null until set.
     */
    private Date registerTime;
    private Date uploadTime;
    private String macAddress;
    private String version;
    /**
     * A numeric code, 0 until set.
     */
    private int deviceType;
    private String model;

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Plain concatenation, so null fields print as null and the dates use Date's default
        // format.
        return "GatewayRegisterParam{" +
                "register=" + register +
                ", registerTime=" + registerTime +
                ", uploadTime=" + uploadTime +
                ", macAddress=" + macAddress +
                ", version=" + version +
                ", deviceType=" + deviceType +
                ", model=" + model +
                '}';
    }
}
