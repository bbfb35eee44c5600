/*
 * Lists the function codes a frame's funCode byte can carry. Each constant's int argument is
 * narrowed to a byte, so 224 is stored as -32, and FUN_CODE_RESULT shares the value 0x01 with
 * THIS_VERSION.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol.third;

public enum ThirdCommand {
    UNKNOWN                         ((byte)-1),
    FUN_CODE_RESULT                 (ThirdPacket.THIS_VERSION),
    FUN_CODE_SETTING_SMART_SOCKET   ((byte)224),            // 配置智能插座索引
    FUN_CODE_CONTROL_SMART_SOCKET_LIGHT   ((byte)225),     // 控制智能插座开关灯
    FUN_CODE_USER_SMART_SOCKET      ((byte) 229),            // 配置分区插座
    FUN_CODE_USER_PHONE_SOCKET      ((byte) 230),            // 用户接入用户终端
    FUN_MAX_CMD                     ((byte)231),
    ;

    private final byte cmd;
    private ThirdCommand(int cmd) {
        this.cmd = (byte) cmd;
    }
    public byte getCmd() {
        return cmd;
    }

    /**
     * Linear search over all constants. A byte that matches none gives UNKNOWN, and so does 0xFF,
     * which is UNKNOWN's own code; for example (byte)0xE0 gives FUN_CODE_SETTING_SMART_SOCKET.
     */
    public static ThirdCommand cmd(byte cmd) {
        for (ThirdCommand v: ThirdCommand.values()) {
            if (v.cmd == cmd) {
                return v;
            }
        }
        return UNKNOWN;
    }
}
