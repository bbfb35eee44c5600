/*
 * Callback that receives the device status, the changed property and its new integer value.
 */
package la.iok.hzsvn.lewin.smarthome.device.model;

import la.iok.hzsvn.share.plugin.model.PluginProperty;

/**
 * 设备参数变化监听
 */

public interface DevicePropertyChangeListener {
    void onPropertyChanged(DeviceStatus deviceStatus, PluginProperty property, int value);
}
