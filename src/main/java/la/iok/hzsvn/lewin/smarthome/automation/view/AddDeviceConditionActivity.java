/*
 * Lets the user build one device condition for an automation through a chain of choices: a zone,
 * then a device in that zone, then a device property, then one of that property's values, plus a
 * value-range mode. Each spinner's selection listener refills the next adapter, and each option
 * list starts with an unselected placeholder that the done checks reject by name. On done, the
 * screen validates every choice, fills an AutomationDeviceConditionParam (adding a control point
 * address when the config uses the control point protocol), and returns it as JSON with RESULT_OK.
 * The back button finishes without setting a result.
 */
package la.iok.hzsvn.lewin.smarthome.automation.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.automation.service.PropertySpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.automation.service.ValuesRangeSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.common.Constants;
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
import la.iok.hzsvn.lewin.smarthome.scene.service.PropertyValueListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.scene.service.ZoneSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class AddDeviceConditionActivity extends CommonActivity {

    private static final Logger logger = LoggerFactory.getLogger(AddDeviceConditionActivity.class);

    private Spinner spinnerZone;

    private Spinner spinnerDevice;

    private Spinner spinnerDeviceFun;

    private Spinner spinnerValuesRange;

    private TextView tabItemValueRange;

    private ListView listViewFunValue;

    // 等于或不等于，默认为等于
    private boolean equalOrNot = true;

    /**
     * Index of the selected value-range option, updated by spinnerValuesRange and defaulting to
     * the first option; it is stored in the param as equalOrNot.
     */
    private int valuesRange = 0;

    /**
     * The property value the user tapped in listViewFunValue. It is reset to null whenever the
     * property spinner changes, so a value belonging to another property cannot be submitted.
     */
    private PluginPropertyValue selectedPropertyValue;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_device_condition);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        spinnerZone = findViewById(R.id.spinnerZone);
        spinnerDevice = findViewById(R.id.spinnerDevice);
        spinnerDeviceFun = findViewById(R.id.spinnerDeviceFun);
        spinnerValuesRange = findViewById(R.id.spinnerValuesRange);
        tabItemValueRange = findViewById(R.id.tabItemValueRange);
        listViewFunValue = findViewById(R.id.listViewFunValue);

        final ZoneSpinnerAdapter zoneSpinnerAdapter = new ZoneSpinnerAdapter(this);
        spinnerZone.setAdapter(zoneSpinnerAdapter);
        // Only the zone and value-range lists are filled here. The device, property and value
        // lists start empty and are filled by the selection listeners below.
        zoneSpinnerAdapter.replaceAll(zoneOptions());

        final DeviceSpinnerAdapter deviceSpinnerAdapter = new DeviceSpinnerAdapter(this);
        spinnerDevice.setAdapter(deviceSpinnerAdapter);

        final PropertySpinnerAdapter propertySpinnerAdapter = new PropertySpinnerAdapter(this);
        spinnerDeviceFun.setAdapter(propertySpinnerAdapter);

        final ValuesRangeSpinnerAdapter valuesRangeSpinnerAdapter = new ValuesRangeSpinnerAdapter(this);
        valuesRangeSpinnerAdapter.replaceAll(valuesRangeOptions());
        spinnerValuesRange.setAdapter(valuesRangeSpinnerAdapter);

        final PropertyValueListViewAdapter propertyValueListViewAdapter = new PropertyValueListViewAdapter(this);
        listViewFunValue.setAdapter(propertyValueListViewAdapter);

        spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Zone zone = zoneSpinnerAdapter.getItem(position);
                logger.debug("selected zone={}", zone);
                // The placeholder zone is a non-null Zone, so it also reaches deviceOptions and
                // gets a device list led by the unselected device.
                if (zone != null) {
                    deviceSpinnerAdapter.replaceAll(deviceOptions(zone));
                    // Moving back to position 0 selects the unselected device, so a device chosen
                    // for the previous zone is not kept.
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
                final DeviceStatus deviceStatus = deviceSpinnerAdapter.getItem(position);
                logger.debug("selected device={}", deviceStatus);
                if (deviceStatus != null) {
                    // Only a non-null device refills the property list, and that list always
                    // begins with the unselected property.
                    propertySpinnerAdapter.replaceAll(propertyOptions(deviceStatus));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                propertySpinnerAdapter.clear();
            }

        });
        spinnerDeviceFun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final PluginProperty property = propertySpinnerAdapter.getItem(position);
                logger.debug("selected property={}", property);
                // Clearing the chosen value first means the done check fails until a value is
                // tapped for the new property.
                selectedPropertyValue = null;
                // The device comes from the device spinner's current selection, so values are
                // looked up for the device shown at that moment.
                propertyValueListViewAdapter.replaceAll(DeviceService.getPropertyValues((DeviceStatus) spinnerDevice.getSelectedItem(), property));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                propertyValueListViewAdapter.clear();
            }

        });
        spinnerValuesRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept as it is; for example, choosing the second option sends
                // equalOrNot 1 in the param.
                valuesRange = position;
                // The tab label is a fixed prefix followed by the VALUES_RANGE entry at the same
                // index. This lines up because the spinner list is built from the same array.
                tabItemValueRange.setText(String.format("当值%s", Constants.VALUES_RANGE[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        listViewFunValue.setOnItemClickListener((parent, view, position, id) -> {
            selectedPropertyValue = propertyValueListViewAdapter.getItem(position);
            logger.debug("selected property value={}", selectedPropertyValue);
            // setSelectedPosition marks the tapped row in the adapter, while the value itself is
            // kept in selectedPropertyValue for the done handler.
            propertyValueListViewAdapter.setSelectedPosition(position);
        });

        setTitle(getString(R.string.addDeviceCondition));
        // The top-bar more button gets a done icon and becomes the submit handler, passed second
        // to initTopbarWidgets; the first handler only closes the screen.
        AndroidUtils.setBackgroundResource(this, R.drawable.ic_done_white_24dp, R.id.commonBtnMore);
        initTopbarWidgets(v -> finish(), v -> {
            final Zone zone = (Zone) spinnerZone.getSelectedItem();
            final DeviceStatus device = (DeviceStatus) spinnerDevice.getSelectedItem();
            final PluginProperty property = (PluginProperty) spinnerDeviceFun.getSelectedItem();
            // Each check treats a null selection, or a name equal to the unselected string, as no
            // choice, and stops at the first failure with its own error tip.
            final String unselectedText = getString(R.string.unselected);
            if (zone == null || ObjectUtils.equals(unselectedText, zone.getName())) {
                // 请选择区域
                tipError(getString(R.string.selectZone));
                return;
            }
            if (device == null || ObjectUtils.equals(unselectedText, device.getDevice().getName())) {
                // 请选择设备
                tipError(getString(R.string.selectDevice));
                return;
            }
            if (property == null || ObjectUtils.equals(unselectedText, property.getName())) {
                // 请选择设备功能
                tipError(getString(R.string.selectDeviceFun));
                return;
            }
            // The value list has no placeholder, so this stays null until a row in the value list
            // is tapped.
            if (this.selectedPropertyValue == null) {
                // 请选择当值
                tipError(getString(R.string.selectValue));
                return;
            }
            final AutomationDeviceConditionParam param = new AutomationDeviceConditionParam();
            // The condition needs an address only under the control point protocol; otherwise
            // setAddress is never called.
            if (SystemRuntime.getInstance().getConfig().isControlPointProtocol()) {
                // The device item is looked up by zone code and device code, not by names.
                final DeviceItem deviceItem = ZoneDeviceTranslator.getInstance().findDeviceItem(zone.getCode(), device.getDevice().getCode());
                if (deviceItem == null) {
                    // 未找到设备@{areaName}_{deviceName}
                    logger.error("未找到[{}({})_{}({})]的设备", zone.getName(), zone.getCode(), device.getDevice().getName(), device.getDevice().getCode());
                    tipError("获取设备失败");
                    return;
                }
                // 取控制点位
                final PointItem pointItem = deviceItem.findControlPoint(property.getFunType());
                // The control point is chosen by the property's fun type. A missing device or
                // point logs the details, shows an error and leaves the screen open.
                if (pointItem == null) {
                    // 未找到点位@{areaName}_{deviceName}.{propertyName}
                    logger.error("未找到[{}_{}]的[{}]点位", zone.getName(), device.getDevice().getName(), property.getFunType());
                    tipError("获取点位失败");
                    return;
                }
                param.setAddress(pointItem.getAddress());
            }
            // Both the name and the code are stored for the zone and for the device, and the
            // plugin code goes in as the device type code.
            param.setZone(zone.getName());
            param.setZoneCode(zone.getCode());
            param.setDeviceName(device.getDevice().getName());
            param.setDeviceCode(device.getDevice().getCode());
            // 插件编码
            param.setDeviceTypeCode(device.getPlugin().getCode());
            param.setFunName(property.getName());
            param.setFunCode(property.getCode());
            // The chosen value is copied as both its display name and its raw value.
            param.setValueName(this.selectedPropertyValue.getValueName());
            param.setValue(this.selectedPropertyValue.getValue());
            param.setEqualOrNot(valuesRange);

            final Intent intent = new Intent();
            // The param is serialized with toJsonStringWithExpose and returned under the
            // automationDeviceCondition key, where the calling activity reads it from the result
            // intent.
            intent.putExtra("automationDeviceCondition", JsonUtils.toJsonStringWithExpose(param));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 区域选项
     *
     * @return 区域选项列表
     */
    private List<Zone> zoneOptions() {
        // The unselected placeholder is always first, so real zones start at index 1; a null or
        // empty zone list from PluginManager leaves only the placeholder.
        List<Zone> zones = new ArrayList<>();
        zones.add(new Zone(getString(R.string.unselected)));

        final List<Zone> allZoneDevices = PluginManager.getInstance().getZoneDevices();
        if (CollectionUtils.isNotEmpty(allZoneDevices)) {
            zones.addAll(allZoneDevices);
        }

        return zones;
    }

    /**
     * 设备选项
     *
     * @param zone 区域
     * @return 设备选项列表
     */
    private List<DeviceStatus> deviceOptions(Zone zone) {
        // Devices are fetched by zone name rather than code, and are appended after the
        // placeholder device, which carries the zone, an unselected Device and an empty Plugin.
        final List<DeviceStatus> allDevices = PluginManager.getInstance().getDeviceStatus(zone.getName());
        List<DeviceStatus> devices = new ArrayList<>();
        devices.add(new DeviceStatus(zone, new Device(getString(R.string.unselected)), new Plugin()));
        devices.addAll(allDevices);

        return devices;
    }

    /**
     * 属性选项
     *
     * @param deviceStatus 设备状态
     * @return 属性选项列表
     */
    private List<PluginProperty> propertyOptions(DeviceStatus deviceStatus) {
        List<PluginProperty> properties = new ArrayList<>();
        // The placeholder property leads the list, and a null or empty result from DeviceService
        // adds nothing after it.
        properties.add(new PluginProperty(getString(R.string.unselected)));

        final List<PluginProperty> allProperties = DeviceService.getDeviceProperties(deviceStatus);
        if (CollectionUtils.isNotEmpty(allProperties)) {
            properties.addAll(allProperties);
        }

        return properties;
    }

    /**
     * 范围选项
     *
     * @return 范围选项列表
     */
    private List<String> valuesRangeOptions() {
        // Arrays.asList gives a fixed-size list in VALUES_RANGE order, so each spinner position is
        // the same index used for the tab label and the param.
        return Arrays.asList(Constants.VALUES_RANGE);
    }

}
