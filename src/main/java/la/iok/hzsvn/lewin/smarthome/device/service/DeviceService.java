/*
 * Works out which plugin properties a device exposes and which selectable values each property
 * offers. Both methods match by function type when the runtime config enables the control point
 * protocol, and by property name otherwise. Value lookup falls back from the device, to the
 * property's own values, to the device's scenes.
 */
package la.iok.hzsvn.lewin.smarthome.device.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class DeviceService {

  /**
   * Output follows the order of the device's enabled props, so duplicate entries there, or a
   * property matching two entries, give repeated properties. With no enabled props, the plugin's
   * own list object comes back, which may be null.
   */
  public static List<PluginProperty> getDeviceProperties(DeviceStatus status) {
    Device dev = status.getDevice();
    Plugin plugin = status.getPlugin();

    if (CollectionUtils.isNotEmpty(dev.getEnableProps())) {
      List<PluginProperty> properties = new ArrayList<>();
      // Read once before the loops, so every comparison uses the same matching key.
      boolean controlPointProtocol = 
        SystemRuntime.getInstance().getConfig().isControlPointProtocol();
      for (String enableProp : dev.getEnableProps()) {
        // When the plugin has no props, the result is an empty list rather than null.
        if (CollectionUtils.isNotEmpty(plugin.getProps())) {
          for (PluginProperty prop : plugin.getProps()) {
            if (prop == null) { continue; }
            if (controlPointProtocol) {
              if (ObjectUtils.equals(prop.getFunType(), enableProp)) {
                properties.add(prop);
              }
            } else if (ObjectUtils.equals(prop.getName(), enableProp)) {
              properties.add(prop);
            }
          }
        }
      }
      return properties;
    } else {
      return plugin.getProps();
    }
  }

  public static List<PluginPropertyValue> getPropertyValues(DeviceStatus status, PluginProperty prop) {
    if (prop == null) {
      return Collections.emptyList();
    }

    // Stays null when status is null, so the property's values are used.
    List<PluginPropertyValue> values = null;
    if (status != null) {
      if (SystemRuntime.getInstance().getConfig().isControlPointProtocol()) {
        values = status.getDevice().getPropertyValues(prop.getFunType());
      } else {
        values = status.getDevice().getPropertyValues(prop.getName());
      }
    }

    if (CollectionUtils.isEmpty(values)) {
      values = prop.getValues();
    }

    if (CollectionUtils.isEmpty(values)) {
      // Scenes are numbered from 1 in list order: ["A","B"] gives (1,"A") and (2,"B"). Null can
      // still be returned if every source is empty.
      if (prop.typeScene() && status != null) {
        List<String> scenes = status.getDevice().getScenes();
        if (CollectionUtils.isNotEmpty(scenes)) {
          values = new ArrayList<>();
          int i = 1;
          for (String scene : scenes) {
            values.add(new PluginPropertyValue(i++, scene));
          }
        }
      }
    }

    return values;
  }

}
