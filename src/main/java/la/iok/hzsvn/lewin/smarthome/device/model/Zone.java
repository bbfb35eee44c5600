/*
 * A named area with an English name, a numeric code, a global flag and the devices in it.
 * loadFromMap reads the zone fields under keyPrefix. It then reads "device.count" and loads that
 * many Device objects, each from its own indexed prefix, into a list that it clears first.
 */
package la.iok.hzsvn.lewin.smarthome.device.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.plugin.model.PluginException;
import la.iok.hzsvn.share.utils.StringUtils;

public class Zone {
    /**
     * 区域名称
     */
    @Expose
    private String name;

    /**
     * 区域英文名称
     */
    @Expose
    private String nameEn;

    /**
     * Combined with the plugin and device codes into the key that DeviceStatus builds.
     */
    @Expose
    private int code;

    /**
     * 是否是全局的
     */
    @Expose
    private boolean global;

    /**
     * 当前区域下的设备
     */
    @Expose
    private List<Device> devices = new ArrayList<>();

    public Zone() {

    }

    public Zone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Rejects a blank name. loadFromMap sets the field directly after making the same check
     * itself.
     */
    public void setName(String name) {
        if (StringUtils.isBlank(name)) {
            throw new PluginException("区域名称不能为空");
        }
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEN(String name) {
        this.nameEn = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isGlobal() {
        return global;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void loadFromMap(Map<?, ?> map, String keyPrefix) {
        this.name = MapUtils.getStrValue(map, keyPrefix, "name");
        if (StringUtils.isBlank(this.name)) {
            throw new PluginException("区域名称不能为空");
        }

        this.nameEn = MapUtils.getStrValue(map,keyPrefix,"nameEn");

        this.code = MapUtils.getIntValue(map, keyPrefix, "code");

        // Only a stored value of exactly 1 makes the zone global; any other value, including 0,
        // means not global.
        this.global = MapUtils.getIntValue(map, keyPrefix, "global") == 1;
        int deviceCount = MapUtils.getIntValue(map, keyPrefix, "device.count");
        // Clearing first makes a reload replace the device list, not add to it. A count of 0 or
        // less leaves the list empty. If one device throws, the list keeps only the devices loaded
        // before it.
        devices.clear();
        for (int i = 0; i < deviceCount; i++) {
            Device device = new Device();
            // For example, prefix "zone.0" and i=2 give "zone.0.device.2".
            device.loadFromMap(map, String.format(Locale.CHINA, "%s.device.%d", keyPrefix, i));
            devices.add(device);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Zone{");
        builder.append("name='").append(name).append("', ");
        builder.append("nameEN=").append(nameEn).append(", ");
        builder.append("code=").append(code).append(", ");
        builder.append("global=").append(global).append(", ");
        builder.append("devices=").append(devices);
        builder.append("}");
        return builder.toString();
    }
}
