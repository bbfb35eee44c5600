/*
 * Holds one configured device: its name, code, plugin id, scene names and enabled property names.
 * loadFromMap fills these from a flat map of prefixed keys. A per-device map also keeps property
 * value lists by key, and each key is written only once. The Gson @Expose marks are on the
 * configuration fields only; the value map carries none.
 */
package la.iok.hzsvn.lewin.smarthome.device.model;

import com.google.gson.annotations.Expose;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.plugin.model.PluginException;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 一个设备配置的信息
 */

public class Device {
    /**
     * 设备名称/或者叫别名
     */
    @Expose
    private String name;

    /**
     * 设备节点
     */
    @Expose
    private int code;

    /**
     * 插件ID
     */
    @Expose
    private int pluginId;

    /**
     * 多少个场景
     */
    @Expose
    private List<String> scenes;

    /**
     * 启用的属性列表
     */
    @Expose
    private List<String> enableProps;

    /**
     * Maps a key to the value list stored by setPropertyValues; getPropertyValues returns null for
     * any key never stored.
     */
    private Map<String, List<PluginPropertyValue>> propertyValueMap = new HashMap<>();

    public Device() {

    }


    public Device(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public int getPluginId() {
        return pluginId;
    }

    public List<String> getScenes() {
        return scenes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public void setScenes(List<String> scenes) {
        this.scenes = scenes;
    }

    public List<String> getEnableProps() {
        return enableProps;
    }

    public void setEnableProps(List<String> enableProps) {
        this.enableProps = enableProps;
    }



    /**
     * A blank name throws before any other field is read, so code, plugin id and both lists keep
     * their earlier values. A blank scenes or enableProps string leaves that list as it was, so
     * reloading does not clear it.
     */
    public void loadFromMap(Map<?, ?> map, String keyPrefix) {
        this.name = MapUtils.getStrValue(map, keyPrefix, "name");
        if (StringUtils.isBlank(this.name)) {
            throw new PluginException("设备名称不能为空");
        }
        this.code = MapUtils.getIntValue(map, keyPrefix, "code");
        this.pluginId = MapUtils.getIntValue(map, keyPrefix, "plugin");
        String scenesStr = MapUtils.getStrValue(map, keyPrefix, "scenes");
        if(StringUtils.isNotBlank(scenesStr)) {
            // The list is fixed-size and the parts are not trimmed: "a, b" gives "a" and " b".
            // Trailing empty parts are dropped by split.
            this.scenes = Arrays.asList(scenesStr.split(","));
        }
        String enableProps = MapUtils.getStrValue(map,keyPrefix,"enableProps");
        if(StringUtils.isNotBlank(enableProps)){
            this.enableProps = Arrays.asList(enableProps.split(","));
        }
    }

    public List<PluginPropertyValue> getPropertyValues(String key){
        return propertyValueMap.get(key);
    }

    /**
     * A blank key is ignored. The first stored list for a key wins and later calls are dropped. A
     * stored null reads back as absent, though, so the next call for that key replaces it.
     */
    public void setPropertyValues(String key,List<PluginPropertyValue> values){
        if(StringUtils.isBlank(key)){
            return;
        }
        List<PluginPropertyValue> valueList = getPropertyValues(key);
        if(valueList != null){
            return;
        }
        propertyValueMap.put(key,values);
    }

}
