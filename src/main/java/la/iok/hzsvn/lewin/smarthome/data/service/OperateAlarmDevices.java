/*
 * Inserts alarm device rows, passing nine strings in the column order declared here.
 */
package la.iok.hzsvn.lewin.smarthome.data.service;

/**
 * 报警设备(布撤防设备)表: isalarm 是否布防, isselect 是否已加入防区
 */
public class OperateAlarmDevices extends DatabaseOperator {
    static final String TABLE = "alarmdevices";

    public OperateAlarmDevices() {
        super(TABLE, "owner", "devicekey", "devicename", "devicecode", "pluginid", "zonecode", "plugincode", "isalarm", "isselect");
    }

    public void insert(String owner, String deviceKey, String deviceName, String deviceCode, String pluginId,
                       String zoneCode, String pluginCode, String isAlarm, String isSelect) {
        // devicekey is the primary key, so inserting an existing key replaces that device's whole
        // row.
        insertRow(owner, deviceKey, deviceName, deviceCode, pluginId, zoneCode, pluginCode, isAlarm, isSelect);
    }
}
