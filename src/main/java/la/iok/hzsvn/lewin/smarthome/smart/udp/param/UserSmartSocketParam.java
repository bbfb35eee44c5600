/*
 * Holds the six values UserSmartSocketMessage.encode writes, in declaration order: the self and
 * goal type/id shorts, then the userWIFI and userPassword strings. Unset strings stay null.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.param;

public class UserSmartSocketParam {
    /**
     * The self and goal fields fill the first four short slots of the encoded body, self before
     * goal.
     */
    private short selfDeviceType;
    private short selfDeviceId;
    private short goalDeviceType;
    private short goalDeviceId;
    /**
     * Written right after goalDeviceId and before userPassword.
     */
    private String userWIFI;
    private String userPassword;

    public short getSelfDeviceType() {
        return selfDeviceType;
    }

    public void setSelfDeviceType(short selfDeviceType) {
        this.selfDeviceType = selfDeviceType;
    }

    public short getSelfDeviceId() {
        return selfDeviceId;
    }

    public void setSelfDeviceId(short selfDeviceId) {
        this.selfDeviceId = selfDeviceId;
    }

    public short getGoalDeviceType() {
        return goalDeviceType;
    }

    public void setGoalDeviceType(short goalDeviceType) {
        this.goalDeviceType = goalDeviceType;
    }

    public short getGoalDeviceId() {
        return goalDeviceId;
    }

    public void setGoalDeviceId(short goalDeviceId) {
        this.goalDeviceId = goalDeviceId;
    }

    public String getUserWIFI() {
        return userWIFI;
    }

    public void setUserWIFI(String userWIFI) {
        this.userWIFI = userWIFI;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
