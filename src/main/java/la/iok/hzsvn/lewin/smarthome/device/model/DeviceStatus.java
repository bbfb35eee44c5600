/*
 * Live state of one device in one zone. It keeps an integer value per property code, seeded from
 * the plugin's property definitions, along with alarm and selected flags and a listener set per
 * property code. setPropertyValue with triggerListener stores the value and then calls that
 * property's listeners. The value-list helpers fetch the allowed values for a property through
 * DeviceService and match them against stored integers by value. The key from deviceKey has the
 * same shape as the one ControlTag carries.
 */
package la.iok.hzsvn.lewin.smarthome.device.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import la.iok.hzsvn.lewin.smarthome.device.service.DeviceService;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.plugin.model.BtnGroupButton;
import la.iok.hzsvn.share.plugin.model.BtnStatus;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.CollectionUtils;

public class DeviceStatus {
    private static final Logger logger = LoggerFactory.getLogger(DeviceStatus.class);
    private Zone zone;
    private Device device;
    private Plugin plugin;
    //属性ID => 属性值
    private SparseIntArray propertyMap = new SparseIntArray();

    private boolean isAlarm;//是否告警
    //参数变化监听
    private SparseArray<Set<DevicePropertyChangeListener>> propertyChangeListener = new SparseArray<>();

    private boolean isSelect;//是否选中

    /**
     * plugin must be non-null, because its props are read at once. Only properties of a known type
     * get a seeded value. A status-button or button-group property with an empty list gets no
     * entry, and reads of it return 0.
     */
    public DeviceStatus(Zone zone, Device device, Plugin plugin) {
        this.zone = zone;
        this.device = device;
        this.plugin = plugin;

        //初始化属性
        List<PluginProperty> properties = plugin.getProps();
        if (CollectionUtils.isNotEmpty(properties)) {
            for (PluginProperty property : properties) {
                if (property.typeSwitch()) {
                    //默认是关闭
                    propertyMap.put(property.getCode(), 0);
                } else if (property.typeSeekbar()) {
                    //默认是最小值
                    propertyMap.put(property.getCode(), property.getMin());
                } else if (property.typeStatusBtn()) {
                    List<BtnStatus> btnStatuses = property.getBtnStatuses();
                    if (CollectionUtils.isNotEmpty(btnStatuses)) {
                        propertyMap.put(property.getCode(), btnStatuses.get(0).getCode());
                    }
                } else if (property.typeBtnGroup()) {
                    List<BtnGroupButton> groupButtons = property.getGroupButtons();
                    if (CollectionUtils.isNotEmpty(groupButtons)) {
                        propertyMap.put(property.getCode(), groupButtons.get(0).getCode());
                    }
                } else if (property.typeScene()) {
                    // Scene properties start at 1, unlike switches, which start at 0.
                    propertyMap.put(property.getCode(), 1);
                } else if (property.typeShowStatus()) {
                    //默认值
                    propertyMap.put(property.getCode(), property.getMin());
                }
            }
        }
    }

    public Zone getZone() {
        return zone;
    }

    public Device getDevice() {
        return device;
    }

    public Plugin getPlugin() {
        return plugin;
    }


    public String deviceKey() {
        return deviceKey(zone, plugin, device);
    }

    public static String deviceKey(Zone zone, Plugin plugin, Device device) {
        // For example, zone code 1, plugin code 20 and device code 3 give "1_20_3".
        return String.format(Locale.CHINA, "%d_%d_%d", zone.getCode(), plugin.getCode(), device.getCode());
    }

    /**
     * 获取属性值
     */
    public int getPropertyValue(int propertyCode) {
        // SparseIntArray returns 0 for a code that was never stored, so a missing property cannot
        // be told apart from a real 0.
        return propertyMap.get(propertyCode);
    }

    /**
     * Stores the value only and calls no listeners.
     */
    public void setPropertyValue(int propertyCode, int value) {
        propertyMap.put(propertyCode, value);
    }

    /**
     * 与界面无关的,更新属性并且触发属性的监听器
     */
    public void setPropertyValue(int propertyCode, int value, boolean triggerListener) {
        logger.debug("setPropertyValue,propertyCode={},value={},triggerListener={},deviceStatus={},zone={}",
                propertyCode, value, triggerListener, this, zone);
        setPropertyValue(propertyCode, value);

        if (triggerListener) {
            // Listeners run on the caller's thread in HashSet order, so no order between them is
            // fixed. A listener must not add or remove listeners for the same code while it runs,
            // or the iteration fails.
            Set<DevicePropertyChangeListener> set = propertyChangeListener.get(propertyCode);
            if (CollectionUtils.isNotEmpty(set)) {
                for (DevicePropertyChangeListener l : set) {
                    if (l != null) {
                        l.onPropertyChanged(this, getPlugin().getProperty(propertyCode), value);
                    }
                }
            }
        }
    }

    /**
     * A null listener is ignored. The set for a code is created on first use, and adding an equal
     * listener twice keeps one entry.
     */
    public void addPropertyChangeListener(int propertyCode, DevicePropertyChangeListener l) {
        logger.debug("addPropertyChangeListener,deviceStatus={},propertyCode={},listener={},zone={}", this, propertyCode, l, zone);
        if (l != null) {
            Set<DevicePropertyChangeListener> set = propertyChangeListener.get(propertyCode);
            if (set == null) {
                set = new HashSet<>();
                propertyChangeListener.put(propertyCode, set);
            }
            set.add(l);
        }
        logger.debug("after add listener:propertyChangeListener={}", propertyChangeListener);
    }

    /**
     * An emptied set is left in place, which is harmless because an empty set notifies no one.
     */
    public void removePropertyChangeListener(int propertyCode, DevicePropertyChangeListener l) {
        logger.debug("removePropertyChangeListener,deviceStatus={}", this);
        if (l != null) {
            Set<DevicePropertyChangeListener> set = propertyChangeListener.get(propertyCode);
            if (set != null) {
                set.remove(l);
            }
        }
        logger.debug("after removePropertyChangeListener,deviceStatus={}", this);
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    /**
     * Cycles through the allowed values. It finds the position of the current value and returns
     * the next one, wrapping at the end. With values [0,1,2] and current 2: index 2, (2+1)%3=0, so
     * it returns the entry with value 0. It returns null when the list is empty or the current
     * value is not in it.
     */
    public PluginPropertyValue getNextValue(PluginProperty property) {
        List<PluginPropertyValue> values = DeviceService.getPropertyValues(this, property);
        if (CollectionUtils.isNotEmpty(values)) {
            int value = getPropertyValue(property.getCode());
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getValue() == value) {
                    return values.get((i + 1) % values.size());
                }
            }
        }

        return null;
    }


    /**
     * Returns null when the property has no allowed values.
     */
    public PluginPropertyValue firstValue(PluginProperty property) {
        List<PluginPropertyValue> values = DeviceService.getPropertyValues(this, property);
        if (CollectionUtils.isNotEmpty(values)) {
            return values.get(0);
        }

        return null;
    }

    /**
     * Returns the first entry whose value equals val, or null.
     */
    public PluginPropertyValue getValue(PluginProperty property, int val) {
        List<PluginPropertyValue> values = DeviceService.getPropertyValues(this, property);
        if (CollectionUtils.isNotEmpty(values)) {
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getValue() == val) {
                    return values.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Returns -1 both when the list is empty and when no entry has value val.
     */
    public int getValueIndex(PluginProperty property, int val) {
        List<PluginPropertyValue> values = DeviceService.getPropertyValues(this, property);
        if (CollectionUtils.isNotEmpty(values)) {
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getValue() == val) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * zone is printed with its whole device list, so the debug lines that log this object can be
     * long.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeviceStatus{");
        builder.append("zone=").append(zone).append(", ");
        builder.append("device=").append(device).append(", ");
        builder.append("plugin=").append(plugin).append(", ");
        builder.append("propertyMap=").append(propertyMap).append(", ");
        builder.append("propertyChangeListener=").append(propertyChangeListener);
        builder.append("}");
        return builder.toString();
    }
}
