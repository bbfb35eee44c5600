/*
 * Builds one device action for a custom scene through a cascade of choices: zone spinner, then
 * device spinner, then the device's function list, then that function's value list, plus a delay
 * field. Each level's listener clears everything below it and refills the next level, so the
 * stored function and value always belong to the device now shown. Both spinners start with a
 * placeholder entry named by the unselected string, which the save handler rejects by name. On
 * save the choices are checked in cascade order, packed into a DeviceActionParam, turned into JSON
 * and returned to the caller as an OK result.
 */
package la.iok.hzsvn.lewin.smarthome.scene.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.service.DeviceService;
import la.iok.hzsvn.lewin.smarthome.main.model.DeviceItem;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.scene.service.DeviceSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.scene.service.PluginPropertyListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.scene.service.PropertyValueListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.scene.service.ZoneSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

/**
 * 添加自定义场景设备动作
 */
public class AddDeviceActionActivity extends CommonActivity {
  private static final Logger logger = LoggerFactory.getLogger(AddDeviceActionActivity.class);
  /**
   * Function picked in the function list. It is reset to null whenever the zone or device changes,
   * and the save handler checks it before the value.
   */
  private PluginProperty selectedProperty;
  /**
   * Value picked in the value list. It is reset whenever a new function, device or zone is picked,
   * so it never refers to an earlier function's values.
   */
  private PluginPropertyValue selectedPropertyValue;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_add_custom_scene_action);
  }

  /**
   * Builds the zone spinner's items. A placeholder zone named by the unselected string always sits
   * at index 0, followed by the plugin manager's zones if there are any, so the list is never
   * empty.
   */
  private List<Zone> zoneOptions() {
    List<Zone> zones = PluginManager.getInstance().getZoneDevices();
    List<Zone> options = new ArrayList<>();
    options.add(new Zone(getString(R.string.unselected)));
    if (CollectionUtils.isNotEmpty(zones)) {
      options.addAll(zones);
    }
    return options;
  }

  /**
   * Builds the device spinner's items for a zone. A placeholder device sits at index 0, followed
   * only by the zone's devices for which getAvailableProperties returns at least one function, so
   * a device with no selectable function never appears.
   */
  private List<DeviceStatus> deviceOptions(Zone zone) {
    List<DeviceStatus> deviceStatus = PluginManager.getInstance().getDeviceStatus(zone.getName());
    List<DeviceStatus> options = new ArrayList<>();
    options.add(new DeviceStatus(zone, new Device(getString(R.string.unselected)), new Plugin()));
    for (DeviceStatus status : deviceStatus) {
      List<PluginProperty> availableProperties = getAvailableProperties(status);
      if (CollectionUtils.isNotEmpty(availableProperties)) {
        options.add(status);
      }
    }
    return options;
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();
    setTitle(getString(R.string.addAction));
    AndroidUtils.setBackgroundResource(this, R.drawable.ic_done_white_24dp, R.id.commonBtnMore);
    final Spinner spinnerZone = findViewById(R.id.spinnerZone);
    final Spinner spinnerDevice = findViewById(R.id.spinnerDevice);
    final EditText editTextDelay = findViewById(R.id.editTextDelay);
    final ListView listViewDeviceFun = findViewById(R.id.listViewDeviceFun);
    final ListView listViewFunValue = findViewById(R.id.listViewFunValue);
    // Zone options are loaded once here. The other three widgets start empty and are filled only
    // by the listeners below.
    final ZoneSpinnerAdapter zoneSpinnerAdapter = new ZoneSpinnerAdapter(this);
    spinnerZone.setAdapter(zoneSpinnerAdapter);
    zoneSpinnerAdapter.replaceAll(zoneOptions());
    final DeviceSpinnerAdapter deviceSpinnerAdapter = new DeviceSpinnerAdapter(this);
    spinnerDevice.setAdapter(deviceSpinnerAdapter);
    final PluginPropertyListViewAdapter propertyListViewAdapter = new PluginPropertyListViewAdapter(this);
    listViewDeviceFun.setAdapter(propertyListViewAdapter);
    final PropertyValueListViewAdapter propertyValueListViewAdapter = new PropertyValueListViewAdapter(this);
    listViewFunValue.setAdapter(propertyValueListViewAdapter);

    spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Zone selectedItem = zoneSpinnerAdapter.getItem(position);
        logger.debug("selected zone={}", selectedItem);
        // A new zone invalidates the function and value choices, so both lists and their stored
        // selections are cleared before the device list is rebuilt.
        selectedProperty = null;
        propertyListViewAdapter.clear();
        propertyListViewAdapter.unSelect();
        selectedPropertyValue = null;
        propertyValueListViewAdapter.clear();
        propertyValueListViewAdapter.unSelect();
        if (selectedItem != null) {
          List<DeviceStatus> deviceOptions = deviceOptions(selectedItem);
          deviceSpinnerAdapter.replaceAll(deviceOptions);
          // Index 0 puts the device spinner back on its placeholder, so no device counts as chosen
          // until the user picks one in the new zone.
          spinnerDevice.setSelection(0);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        deviceSpinnerAdapter.clear();
      }
    });

    spinnerDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final DeviceStatus selectedItem = deviceSpinnerAdapter.getItem(position);
        logger.debug("selected device={}", selectedItem);
        // A new device makes the old function and value meaningless. The function list is refilled
        // from this device, and the value list stays empty until a function is clicked.
        selectedProperty = null;
        propertyListViewAdapter.clear();
        propertyListViewAdapter.unSelect();
        selectedPropertyValue = null;
        propertyValueListViewAdapter.clear();
        propertyValueListViewAdapter.unSelect();
        if (selectedItem != null) {
          propertyListViewAdapter.replaceAll(getAvailableProperties(selectedItem));
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        propertyListViewAdapter.clear();
      }
    });

    listViewDeviceFun.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
      PluginProperty selectedItem = propertyListViewAdapter.getItem(position);
      selectedProperty = selectedItem;
      logger.debug("selected property={}", selectedItem);
      propertyListViewAdapter.setSelectedPosition(position);
      // Any earlier value belonged to the previous function, so it is dropped before the value
      // list is refilled for the clicked function and the device now in the spinner.
      propertyValueListViewAdapter.unSelect();
      selectedPropertyValue = null;
      List<PluginPropertyValue> propertyValues = DeviceService.getPropertyValues(
            (DeviceStatus)spinnerDevice.getSelectedItem(), selectedProperty);
      propertyValueListViewAdapter.replaceAll(propertyValues);
    });
    listViewFunValue.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
      PluginPropertyValue selectedItem = propertyValueListViewAdapter.getItem(position);
      selectedPropertyValue = selectedItem;
      logger.debug("selected property value={}", selectedItem);
      propertyValueListViewAdapter.setSelectedPosition(position);
    });
    // The first callback closes without a result, and the second validates and saves. Checks run
    // in cascade order and stop at the first failure with an error tip, so the user hears about
    // the highest unfilled level first.
    initTopbarWidgets((v) -> finish(), (v) -> {
      final Zone selectedZone = (Zone)spinnerZone.getSelectedItem();
      final DeviceStatus selectedDevice = (DeviceStatus)spinnerDevice.getSelectedItem();
      final String unselected = getString(R.string.unselected);
      // Placeholders are recognised by comparing names with the unselected string, so a real zone
      // or device carrying that exact name would also be refused.
      if (selectedZone == null || ObjectUtils.equals(unselected, selectedZone.getName())) {
        tipError(getString(R.string.selectZone));
        return;
      }
      if (selectedDevice == null || ObjectUtils.equals(unselected, selectedDevice.getDevice().getName())) {
        tipError(getString(R.string.selectDevice));
        return;
      }
      if (selectedProperty == null) {
        tipError(getString(R.string.selectDeviceFun));
        return;
      }
      if (selectedPropertyValue == null) {
        tipError(getString(R.string.selectValue));
        return;
      }
      // The delay is parsed from the text with 0 passed to toInt as the fallback. A negative
      // result, for example from "-3", is refused, while 0 is allowed.
      int delay = NumberUtils.toInt(editTextDelay.getText().toString(), 0);
      if (delay < 0) {
        tipError(getString(R.string.delayGreetZero));
        return;
      }
      final DeviceActionParam deviceActionParam = new DeviceActionParam();
      // Only under the control point protocol is the action tied to a point address. The device
      // item is looked up by zone and device code, then its control point by the function's fun
      // type, and if either lookup fails the error is logged and nothing is returned.
      if (SystemRuntime.getInstance().getConfig().isControlPointProtocol()) {
        DeviceItem deviceItem = ZoneDeviceTranslator.getInstance().findDeviceItem(selectedZone.getCode(), selectedDevice.getDevice().getCode());
        if (deviceItem == null) {
          logger.error("未找到[{}({})_{}({})]的设备", selectedZone.getName(), selectedZone.getCode(),
              selectedDevice.getDevice().getName(), selectedDevice.getDevice().getCode());
          tipError("获取设备失败");
          return;
        }
        PointItem pointItem = deviceItem.findControlPoint(selectedProperty.getFunType());
        if (pointItem == null) {
          logger.error("未找到[{}_{}]的[{}]点位", selectedZone.getName(), selectedDevice.getDevice().getName(), selectedProperty.getFunType());
          tipError("获取点位失败");
          return;
        }
        deviceActionParam.setAddress(pointItem.getAddress());
      }
      // These fields are filled in every mode, pairing names with codes for zone, device, function
      // and value. The device type code comes from the device's plugin.
      deviceActionParam.setZone(selectedZone.getName());
      deviceActionParam.setZoneCode(selectedZone.getCode());
      deviceActionParam.setDeviceName(selectedDevice.getDevice().getName());
      deviceActionParam.setDeviceCode(selectedDevice.getDevice().getCode());
      deviceActionParam.setDeviceTypeCode(selectedDevice.getPlugin().getCode());
      deviceActionParam.setFunName(selectedProperty.getName());
      deviceActionParam.setFunCode(selectedProperty.getCode());
      deviceActionParam.setValueName(selectedPropertyValue.getValueName());
      deviceActionParam.setValue(selectedPropertyValue.getValue());
      deviceActionParam.setDelay(delay);
      Intent intent = new Intent();
      // The caller reads the action as JSON under the key customSceneAction, serialized with
      // JsonUtils.toJsonStringWithExpose.
      intent.putExtra("customSceneAction", JsonUtils.toJsonStringWithExpose(deviceActionParam));
      setResult(Activity.RESULT_OK, intent);
      finish();
    });
  }

  /**
   * Keeps only the device properties for which typeShowStatus() returns false, and these are the
   * only functions offered. deviceOptions uses a non-empty result to decide whether a device is
   * listed, and a null or empty property list gives an empty result.
   */
  private List<PluginProperty> getAvailableProperties(DeviceStatus deviceStatus) {
    List<PluginProperty> options = new ArrayList<>();
    List<PluginProperty> properties = DeviceService.getDeviceProperties(deviceStatus);
    if (CollectionUtils.isNotEmpty(properties)) {
      for (PluginProperty property : properties) {
        if (!property.typeShowStatus()) {
          options.add(property);
        }
      }
    }
    return options;
  }
}
