/*
 * Keeps a registry of zones, the plugin loaded for each plugin id, and one status object per
 * device, all held in a single eagerly created instance. init takes zones either from shared
 * preferences or from the caller. When zones are present, loadAllZonePlugin loads each plugin from
 * the plugins directory stored in preferences and records a DeviceStatus per device. The query
 * methods then look devices up by zone name, plugin id or device key, so they return empty or null
 * results until init has run. loadZones separately reads a zone list from an ini file.
 */
package la.iok.hzsvn.lewin.smarthome.plugins.service;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.service.ZoneService;
import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginException;
import la.iok.hzsvn.share.plugin.service.PluginService;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.FileEncodeDetect;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class PluginManager extends PluginService {
    private static final Logger logger = LoggerFactory.getLogger(PluginManager.class);
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    private PluginManager() {}

    /**
     * Zones set by init; null before init, and left unchanged when init finds an empty list.
     */
    private List<Zone> zoneDevices;

    /**
     * Plugins keyed by plugin id and shared by all devices that use that id; entries persist
     * across init calls.
     */
    private SparseArray<Plugin> pluginMap = new SparseArray<>();
    /**
     * One DeviceStatus per device, keyed by DeviceStatus.deviceKey; repeat init calls overwrite
     * matching keys but never remove old ones.
     */
    private Map<String, DeviceStatus> deviceStatusMap = new HashMap<>();
    private Map<Integer,String> plugIdAndTypeMap = new HashMap<>();

    /**
     * Returns the field itself, so callers see and can alter the manager's own entries.
     */
    public Map<Integer, String> getPlugIdAndTypeMap() {
        return plugIdAndTypeMap;
    }

    public  SparseArray<Plugin> getPluginMap() {
        return pluginMap;
    }

    /**
     * Reads each plugin from pluginsDir/<id> on every call without caching it in pluginMap, and
     * maps its id to its device type; a later plugin with the same id overwrites the earlier type.
     * Any exception from loadPlugin propagates and stops the loop.
     */
    public  void saveDeviceTypeAndID(Context c, List<Integer> deviceIds){
        String pluginsDir = SharedPreferenceUtils.getSharedPreferences(c, "pluginsDir", String.class);
        for (int i = 0;i<deviceIds.size();i++){
            Plugin plugin = loadPlugin(pluginsDir + File.separator + deviceIds.get(i));
            plugIdAndTypeMap.put(plugin.getId(),plugin.getDeviceType());
        }
    }

    public void init(Context c) {
        List<Zone> zoneDevices = SharedPreferenceUtils.getSharedPreferences(c, "zoneDevice", new TypeToken<List<Zone>>(){}.getType());

        if (CollectionUtils.isNotEmpty(zoneDevices)) {
            this.zoneDevices = zoneDevices;
            this.loadAllZonePlugin(c);
        } else {
            this.reDownloadZoneDevice();
        }
    }

    /**
     * Same as the preferences variant but with zones supplied by the caller; the list is stored by
     * reference.
     */
    public void init(Context c, List<Zone> zoneDevices) {
        if (CollectionUtils.isNotEmpty(zoneDevices)) {
            this.zoneDevices = zoneDevices;
            this.loadAllZonePlugin(c);
        } else {
            this.reDownloadZoneDevice();
        }
    }

    public List<Zone> getZoneDevices() {
        return this.zoneDevices;
    }

    /**
     * Hides the global zone only when it has no device type other than scene: then a new list
     * without it is returned, otherwise the stored list itself. For example, a global zone holding
     * only a 场景 device is dropped.
     */
    public List<Zone> getZoneExceptGlobalWithOnlyScene() {
        Zone gz = ZoneService.globalZone(this.zoneDevices);
        if (gz != null && this.getDeviceTypesExceptScene(gz.getName()).size() == 0) {
            List<Zone> ret = new ArrayList<>(this.zoneDevices);
            ret.remove(gz);
            return ret;
        }
        return this.zoneDevices;
    }

    /*
     * 指定房间的设备状态列表
     */
    public List<DeviceStatus> getDeviceStatus(String zoneName) {
        // Every zone whose name matches contributes, so zones sharing a name merge their devices;
        // devices whose plugin is not loaded or that have no status are skipped.
        List<DeviceStatus> ret = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(this.zoneDevices)) {
            for (Zone z : this.zoneDevices) {
                if (z != null && ObjectUtils.equals(zoneName, z.getName())) {
                    List<Device> devices = z.getDevices();
                    if (CollectionUtils.isNotEmpty(devices)) {
                        for (Device d : devices) {
                            DeviceStatus status = this.getDeviceStatus(z, d);
                            if (status != null) {
                                ret.add(status);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /*
     * 指定设备的状态
     */
    public DeviceStatus getDeviceStatus(Zone zone, Device device) {
        // A status exists only if loadAllZonePlugin loaded the device's plugin, since the key is
        // built from the plugin.
        Plugin plugin = this.pluginMap.get(device.getPluginId());
        if (plugin != null) {
            String deviceKey = DeviceStatus.deviceKey(zone, plugin, device);
            return this.deviceStatusMap.get(deviceKey);
        }
        return null;
    }


    /*
     * 指定房间的设备类型列表（不含场景）
     */
    public List<String> getDeviceTypesExceptScene(String zoneName) {
        // Keeps distinct non-blank types in first-seen order: statuses with types A, 场景, A, B
        // yield [A, B].
        List<String> types = new ArrayList<>();
        List<DeviceStatus> deviceStatusList = this.getDeviceStatus(zoneName);
        for (DeviceStatus ds : deviceStatusList) {
            String dt = ds.getPlugin().getDeviceType();
            if (!"场景".equals(ds.getPlugin().getDeviceType()) && !types.contains(dt) && StringUtils.isNotBlank(dt)) {
                types.add(dt);
            }
        }
        return  types;
    }

    /*
     * 场景设备状态对象
     */
    public DeviceStatus getSceneDeviceStatus(String zoneName) {
        // Returns the first status whose plugin type is 场景, in zone and device order, or null when
        // the zone has none.
        List<DeviceStatus> status = this.getDeviceStatus(zoneName);
        if (CollectionUtils.isNotEmpty(status)) {
            for (DeviceStatus sd : status) {
                if (sd != null && "场景".equals(sd.getPlugin().getDeviceType())) {
                    return sd;
                }
            }
        }
        return null;
    }

    public DeviceStatus getDeviceStatusByKey(String key){
        if(StringUtils.isNotBlank(key)){
            return this.deviceStatusMap.get(key);
        }
        return null;
    }

    public DeviceStatus getSceneDeviceStatus(Zone zone) {
        return zone != null ? this.getSceneDeviceStatus(zone.getName()) : null;
    }

    private void loadAllZonePlugin(Context c) {
        // These checks run before any plugin is loaded: no zones, no stored plugins directory, or
        // a directory that does not exist on disk all divert to reDownloadZoneDevice.
        if(CollectionUtils.isEmpty(this.zoneDevices)){
            this.reDownloadZoneDevice();
            return;
        }
        String pluginsDir = SharedPreferenceUtils.getSharedPreferences(c, "pluginsDir", String.class);

        if (StringUtils.isBlank(pluginsDir)) {
            this.reDownloadZoneDevice();
            return;
        } else {
            if (!new File(pluginsDir).exists()) {
                this.reDownloadZoneDevice();
                return;
            }
        }

        for (Zone z : this.zoneDevices) {
            List<Device> ds = z.getDevices();
            if (CollectionUtils.isNotEmpty(ds)) {
                for (Device d : ds) {
                    if (d != null) {
                        int pluginId = d.getPluginId();
                        Plugin pg = this.pluginMap.get(pluginId);
                        // The first device with an unseen plugin id loads it from pluginsDir/<id>;
                        // later devices with that id reuse the cached plugin.
                        if (pg == null) {
                            try {
                                pg = this.loadPlugin(pluginsDir + File.separator + pluginId);
                                this.pluginMap.put(pluginId, pg);
                                DeviceStatus status = new DeviceStatus(z, d, pg);
                                this.deviceStatusMap.put(status.deviceKey(), status);
                            } catch (PluginException e1) {
                                logger.info("加载插件[{}]异常，重新下载插件->{}", pluginId, e1.getMessage());
                                this.reDownloadPlugin(pluginId);
                            } catch (Exception e) {
                                throw new PluginException(String.format("加载插件[%d]异常:%s", pluginId, e.getMessage()));
                            }
                        } else {
                            DeviceStatus status = new DeviceStatus(z, d, pg);
                            this.deviceStatusMap.put(status.deviceKey(), status);
                        }
                    }
                }
            }
        }
    }

    private void reDownloadZoneDevice() {
    }

    private void reDownloadPlugin(int pluginId) {
    }

    public static List<Zone> loadZones(String dataDir) {
        File file = new File(dataDir + File.separator + "zones.ini");
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                Map<String, String> confMap = MapUtils.loadFromReader(fis, FileEncodeDetect.getEncode(file.getAbsolutePath()));
                // zones.count sets how many zones are read and defaults to 0, so a file without it
                // gives an empty list; zone i reads its keys under the prefix zones.i.
                int zoneCount = MapUtils.getIntValue(confMap, "zones.count", 0);
                List<Zone> zoneList = new ArrayList<>();
                for (int i = 0; i < zoneCount; i++) {
                    Zone z = new Zone();
                    z.loadFromMap(confMap, "zones." + i);
                    zoneList.add(z);
                }
                return zoneList;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when zones.ini is missing or reading it failed, so callers must tell null apart
        // from an empty list.
        return null;
    }
}
