/*
 * Builds an in-memory model of zones, devices and control points from a flat string-keyed
 * configuration map, and keeps it in one shared instance so that later control-point updates can
 * be routed to device statuses. trans2Zone(Context, Map) copies the plugin assets, calls initZone
 * to parse zones and points into a tree, flattens the tree with allZones, and then numbers zones
 * and devices in trans2Zone(List), which also fills two lookup maps. updateControlPoint and
 * updateControlPointWhenLongin walk the stored zone list to find every point with the incoming
 * address, check its range, and write the value into the matching plugin property of the device's
 * DeviceStatus. For "布撤防设备" devices they also sync the alarm-device table, start or cancel
 * AlarmService notifications and record information rows. The configuration must be loaded first,
 * because the update methods only read the zone list and point map that loading fills.
 */
package la.iok.hzsvn.lewin.smarthome.main.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import la.iok.hzsvn.android.androidutil.ApkUtils;
import la.iok.hzsvn.android.androidutil.PathUtils;
import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.controlpoint.ControlPointValue;
import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.alarm.service.AlarmService;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateAlarmDevices;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateInformation;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.information.model.DefenceInformationParam;
import la.iok.hzsvn.lewin.smarthome.main.model.ControlItem;
import la.iok.hzsvn.lewin.smarthome.main.model.ControlPointDevice;
import la.iok.hzsvn.lewin.smarthome.main.model.DeviceItem;
import la.iok.hzsvn.lewin.smarthome.main.model.ZoneItem;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.common.message.param.ControlPointsParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * All state lives in instance fields of the single instance. trans2Zone(List) adds to the two
 * lookup maps but never clears them, so entries from an earlier load stay unless a later load
 * writes the same key.
 */
public class ZoneDeviceTranslator {

    private static final Logger logger = LoggerFactory.getLogger(ZoneDeviceTranslator.class);
    /**
     * Static counter shared by every call; it starts at 0, so the first id handed out is 1. Each
     * arming device gets one id the first time it alarms, and that id is later used to cancel its
     * notification.
     */
    private static final AtomicInteger commandIdGenerator = new AtomicInteger(0);
    /**
     * Fixed plugin ids that getPluginId returns for the built-in device type strings. The value 0
     * means no plugin matched, and both trans2Zone(List) and the update methods skip devices whose
     * id is not above 0.
     */
    private static final int LIGHT_PLUGIN_ID = 1;
    private static final int AC_PLUGIN_ID = 2;
    private static final int CURTAIN_PLUGIN_ID = 3;
    private static final int HEATER_PLUGIN_ID = 4;
    private static final int SCENE_PLUGIN_ID = 5;
    private static final int VENTILATION_PLUGIN_ID = 6;
    private static final int MUSIC_PLUGIN_ID = 7;
    private static final int ENVIRONMENT_PLUGIN_ID = 8;
    private static final int PA_PLUGIN_ID = 9;
    private static final int MIBOX_PLUGIN_ID = 10;
    private static final int OPPOBL_PLUGIN_ID = 11;
    private static final int CONSTANT_PLUGIN_ID = 12;
    private static final int SMART_SOCKET_PLUGIN_ID = 13;
    private static final int DEFENCE_PLUGIN_ID = 14;
    private static final int ROLLING_DOOR_PLUGIN_ID = 15;

    /**
     * Lazily created by getInstance and never replaced afterwards.
     */
    private static ZoneDeviceTranslator instance = null;

    /**
     * Reads and inserts rows in the alarm-device table during updates of "布撤防设备" points.
     */
    private OperateAlarmDevices operateAlarmDevices = new OperateAlarmDevices();
    /**
     * Filled only in the "布撤防设备" branch of the update methods, keyed by DeviceStatus.deviceKey().
     * A later update for the same key replaces the entry.
     */
    private java.util.Map<String,DeviceStatus> deviceKeyDeviceStatusMap = new HashMap<>();
    /**
     * Keyed "zoneCode_deviceCode", for example "3_2". Both codes are the 1-based positions
     * assigned in trans2Zone(List), and findDeviceItem reads this map.
     */
    private java.util.Map<String, DeviceItem> deviceKeyDeviceItemMap = new HashMap<>();
    /**
     * Keyed "zoneSequence_deviceSequence_address". These are not the codes: the zone sequence is
     * the zone's index in the config, and the device sequence comes from the counter in initZone
     * that runs across all zones. For example, zone sequence 4, device sequence 17 and address 102
     * give "4_17_102".
     */
    private java.util.Map<String,ControlPointDevice> controlPointDeviceMap = new HashMap<>();
    /**
     * Flattened, sorted list of non-root zones. It is replaced on each configuration load and is
     * the only source the update methods walk.
     */
    private java.util.List<ZoneItem> zoneItemList = new ArrayList<>();

    private ZoneDeviceTranslator(){

    }

    /**
     * The first check avoids locking once the instance exists. The second check, made inside the
     * class lock, stops two threads that both saw null from creating two instances.
     */
    public static ZoneDeviceTranslator getInstance(){
        if(instance == null){
            synchronized (ZoneDeviceTranslator.class){
                if(instance == null){
                    instance = new ZoneDeviceTranslator();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map itself, so callers see later updates and any changes they make affect
     * this object.
     */
    public java.util.Map<String, DeviceStatus> getDeviceKeyDeviceStatusMap() {
        return deviceKeyDeviceStatusMap;
    }

    /**
     * Returns null when the map is null or empty. Otherwise it returns the list from
     * trans2Zone(List), which can be empty. The loaded zone list is kept in zoneItemList so that
     * later point updates can find devices.
     */
    public List<Zone> trans2Zone(Context context, Map<String,String> zoneDeviceConfig){
        /**当配置数据为空时,返回空数据*/
        if(MapUtils.isNotEmpty(zoneDeviceConfig)){
            //将插件资源文件复制到SD卡
            ApkUtils.isApkInDebug(context);
            // The plugin directory is resolved under the name "plugin". It is stored in
            // preferences before the asset copy so other code can find it under the key
            // "pluginsDir".
            String pluginPath = PathUtils.getAbsolutePath(context, "plugin", false);
            File file = new File(pluginPath);
            file.deleteOnExit();//删除旧插件
            SharedPreferenceUtils.saveSharedPreferences(context, "pluginsDir", pluginPath);//为了获取已保存的插件目录
            // Copies the "plugin" asset folder into that directory on every non-empty load.
            PathUtils.copyFilesFromAssets(context, "plugin", pluginPath);//拷贝资源文件到SD卡

            // initZone returns the level-0 zone, or null. allZones then collects only its
            // descendants, so the root zone itself never becomes a numbered Zone.
            ZoneItem rootZone = initZone(zoneDeviceConfig);
            zoneItemList = allZones(rootZone);//拆解
            return trans2Zone(zoneItemList);
        }
        return null;
    }

    /**
     * Reads "zone.num_i" zone entries and "controlPoint.num_i" point entries, links zones into a
     * tree by parent name, then groups each zone's points into DeviceItems. For example,
     * zone.num_i = 3 loads keys "zone.0" to "zone.2" with sequences 0 to 2. It returns null when
     * the map is empty, when the count is 0 or less, or when no zone has level 0.
     */
    private ZoneItem initZone(Map<String,String> deviceConfig){
        ZoneItem root = null;
        if(MapUtils.isNotEmpty(deviceConfig)){
            int zoneNum = MapUtils.getIntValue(deviceConfig, "zone.num_i", 0);
            if(zoneNum > 0){
                Map<String,ZoneItem> name2ZoneMap = new HashMap<>();
                for(int i = 0;i < zoneNum;i++){
                    // Locale.CHINA still formats %d with ASCII digits, so the keys stay "zone.0",
                    // "zone.1" and so on.
                    String key = String.format(Locale.CHINA, "zone.%d", i);
                    ZoneItem zoneItem = new ZoneItem();
                    zoneItem.loadFromMap(deviceConfig,key);
                    zoneItem.setSequence(i);
                    // Zones are keyed by uniqueName. A later zone with the same unique name
                    // replaces the earlier one, and the earlier one is then dropped from the tree.
                    name2ZoneMap.put(zoneItem.uniqueName(),zoneItem);
                }
                // HashMap iteration has no set order. If several zones report level 0, the last
                // one visited becomes root.
                for(ZoneItem zoneItem:name2ZoneMap.values()){
                    if(zoneItem.getLevel() == 0){
                        root = zoneItem;
                    }
                    // A zone whose parent name matches no loaded zone keeps a null parent and is
                    // attached nowhere. It is therefore not reachable from root and never appears
                    // in allZones.
                    ZoneItem parentZone = name2ZoneMap.get(zoneItem.getParentFullZoneName());
                    zoneItem.setParent(parentZone);//设置父亲
                    if(parentZone != null){
                        parentZone.addChild(zoneItem);
                    }
                }
                //加载控制点信息
                List<PointItem> pointItemList = new ArrayList<>();

                // Points are grouped by getZoneName. That value must equal a zone's uniqueName for
                // the lookup below to find them, and points naming no loaded zone are ignored.
                Map<String,List<PointItem>> zoneName2PointItems = new HashMap<>();
                // Point entries are read from keys "controlPoint.0" to "controlPoint.{n-1}". A
                // missing or zero count loads no points, and every zone then ends up without
                // devices.
                int controlPointNum = MapUtils.getIntValue(deviceConfig, "controlPoint.num_i", 0);
                for(int i = 0;i < controlPointNum;i++){
                    String key = String.format(Locale.CHINA, "controlPoint.%d", i);
                    PointItem pointItem = new PointItem();
                    pointItem.loadConfig(key, deviceConfig);
                    pointItemList.add(pointItem);
                    List<PointItem> pointItems = zoneName2PointItems.get(pointItem.getZoneName());
                    if(pointItems == null){
                        pointItems = new ArrayList<>();
                        zoneName2PointItems.put(pointItem.getZoneName(), pointItems);
                    }
                    pointItems.add(pointItem);//控制点所属的区域中
                }
                //设备序号在所有区域间连续递增
                int deviceSequence = 1;
                // The sequence starts at 1 and keeps rising across zones. For example, if one zone
                // gets devices 1 and 2, the next zone visited starts at 3. Zones are visited in
                // HashMap order, so which zone gets the lower numbers is not fixed.
                for(ZoneItem zoneItem:name2ZoneMap.values()){
                    String zoneName = zoneItem.uniqueName();
                    // Within a zone, devices are grouped first by the split device name and then
                    // by the point's device index.
                    Map<String, List<DeviceItem>> deviceName2DeviceMap = new HashMap<>();
                    List<PointItem> pointItems = zoneName2PointItems.get(zoneName);
                    if(CollectionUtils.isNotEmpty(pointItems)){
                        for(PointItem pointItem:pointItems){
                            // By default the grouping name is the point's device type. Only "窗帘"
                            // points can be renamed below.
                            String deviceName = pointItem.getDeviceType();

                            //窗帘按点位名称细分为"窗帘窗纱"和"窗纱"
                            if("窗帘".equals(pointItem.getDeviceType())){
                                // "窗帘窗纱" is tested before "窗纱" because the longer name contains
                                // the shorter. In the reverse order every "窗帘窗纱" point would be
                                // classed as "窗纱". A "窗帘" point containing neither text keeps the
                                // name "窗帘".
                                if(StringUtils.contains(pointItem.getName(), "窗帘窗纱")){//窗帘名称中含有"窗帘窗纱"字样
                                    deviceName = "窗帘窗纱";//单独出来
                                }else if(StringUtils.contains(pointItem.getName(), "窗纱")){
                                    deviceName = "窗纱";
                                }
                            }

                            // The per-name list is created on first use, so later points with the
                            // same split name in this zone land in the same list.
                            List<DeviceItem> deviceItems = deviceName2DeviceMap.get(deviceName);
                            if(deviceItems == null){
                                deviceItems = new ArrayList<>();
                                deviceName2DeviceMap.put(deviceName, deviceItems);
                            }
                            // Points with the same split name and the same device index share one
                            // DeviceItem. The same index under two different split names gives two
                            // separate devices.
                            DeviceItem device = findDevice(deviceItems, pointItem.getDeviceIndex());//根据点位所属设备编号获取设备
                            if(device == null){//设备不存在,创建设备对象
                                device = new DeviceItem();
                                device.setDeviceIndex(pointItem.getDeviceIndex());
                                // The original device type is kept, so split curtain devices still
                                // map to the curtain plugin in getPluginId. Only the display and
                                // unique names use the split name.
                                device.setDeviceType(pointItem.getDeviceType());
                                device.setZone(zoneItem);
                                //设备的显示名称和唯一名称使用细分后的设备名称
                                device.setDisplayName(deviceName);
                                device.setUniqueName(device.getDisplayName());
                                // The sequence is assigned only when a device is first created.
                                // Later points of the same device do not advance the counter.
                                device.setSequence(deviceSequence++);
                                deviceItems.add(device);
                            }
                            device.addPoint(pointItem);
                        }
                        // This runs only after all of the zone's points are grouped, so each
                        // device's initFunItems receives the complete list of devices that share
                        // its split name.
                        for(List<DeviceItem> deviceItems:deviceName2DeviceMap.values()){
                            if(CollectionUtils.isNotEmpty(deviceItems)){
                                for(DeviceItem deviceItem:deviceItems){
                                    deviceItem.initFunItems(deviceItems);//根据所有点信息解析本设备下的功能信息
                                }
                                // Devices are added to the same children list that already holds
                                // child zones. zoneDevice and allZones later separate the two with
                                // instanceof.
                                zoneItem.addChildren(deviceItems);//添加所有设备到这个区域上
                            }
                        }
                    }
                }
            }
        }
        return root;
    }

    /**
     * Linear scan that skips null entries and returns the first device with this index, or null
     * when none matches.
     */
    private DeviceItem findDevice(List<DeviceItem> deviceItems,int deviceIndex){
        for(DeviceItem deviceItem:deviceItems){
            if(deviceItem != null && deviceItem.getDeviceIndex() == deviceIndex){
                return deviceItem;
            }
        }
        return null;
    }

    /**
     * Depth-first collection of every descendant zone, excluding the zone passed in. A null root
     * or a root without children gives an empty list. Each recursive level sorts its own result,
     * and the final sort at the top replaces any depth-first order.
     */
    private List<ZoneItem> allZones(ZoneItem rootZone){
        List<ZoneItem> zoneItemList = new ArrayList<>();
        if(rootZone != null && CollectionUtils.isNotEmpty(rootZone.getChildren())){
            for(ControlItem item:rootZone.getChildren()){
                if(item instanceof ZoneItem){
                    ZoneItem childZone = (ZoneItem) item;
                    zoneItemList.add(childZone);
                    List<ZoneItem> childZoneItemList = allZones(childZone);//获取该区域下的所有子区域
                    if(CollectionUtils.isNotEmpty(childZoneItemList)){
                        zoneItemList.addAll(childZoneItemList);
                    }
                }
            }
        }
        // Uses ZoneItem's natural ordering. The position in this list becomes the zone code in
        // trans2Zone(List).
        Collections.sort(zoneItemList);//排序
        return zoneItemList;
    }

    /**
     * The zone code i is the 1-based list position. The device code j is the 1-based position
     * among the zone's sorted devices and is counted even for devices that are skipped. For
     * example, if the second of three devices has plugin id 0, the kept devices get codes 1 and 3.
     * A zone with no kept devices is left out of the result but still uses up its code.
     */
    public List<Zone> trans2Zone(List<ZoneItem> zoneItemList){
        List<Zone> zones = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(zoneItemList)){
            for(int i = 1;i <= zoneItemList.size();i++){
                ZoneItem zoneItem = zoneItemList.get(i-1);
                if(zoneItem != null){
                    Zone zone = new Zone();
                    zone.setName(zoneItem.uniqueName());
                    zone.setNameEN(zoneItem.getNameEn());
                    zone.setCode(i); //对区域进行编号
                    int j = 0;
                    for(DeviceItem deviceItem:zoneDevice(zoneItem)){
                        j ++;
                        Device device = trans2Device(deviceItem);
                        // Devices whose type matches no plugin are left out of the model and of
                        // both lookup maps.
                        if(device.getPluginId() > 0){
                            device.setCode(j);//对设备编号
                            // For zone code 2 and device code 3 the key is "2_3", matching what
                            // findDeviceItem builds.
                            deviceKeyDeviceItemMap.put(String.format(Locale.CHINA, "%d_%d",i,j), deviceItem);
                            processScene(device, deviceItem);
                            List<PointItem> points = deviceItem.getPointItems();
                            for (int k = 0; k < points.size(); k++) {
                                PointItem point = points.get(k);
                                // Every point of the device maps to the same Zone and Device
                                // objects that are returned. The update methods rebuild this key
                                // from the same sequences to find them.
                                controlPointDeviceMap.put(
                                        String.format(Locale.CHINA,"%d_%d_%d", zoneItem.getSequence(),deviceItem.getSequence(),point.getAddress()),
                                        new ControlPointDevice(zone,device,point)
                                );
                            }
                            // The zone is added to the result only after its loop, and only when
                            // at least one device was kept.
                            zone.getDevices().add(device);
                        }
                    }
                    if(CollectionUtils.isNotEmpty(zone.getDevices())){
                        zones.add(zone);
                    }
                }
            }
        }
        return zones;
    }

    /**
     * Returns a fresh list of only the DeviceItem children, sorted by their natural order, so
     * sorting it never reorders the zone's own children.
     */
    private java.util.List<DeviceItem> zoneDevice(ZoneItem zoneItem) {
        java.util.List<DeviceItem> deviceItem = new ArrayList<>();
        for(ControlItem zc : zoneItem.getChildren()){
            if(zc instanceof DeviceItem){
                deviceItem.add((DeviceItem) zc);
            }
        }
        java.util.Collections.sort(deviceItem);
        return deviceItem;
    }

    /**
     * Both arguments are the 1-based codes assigned in trans2Zone(List). Returns null for an
     * unknown pair or before any configuration is loaded.
     */
    public DeviceItem findDeviceItem(int zoneCode,int deviceCode){
        return deviceKeyDeviceItemMap.get(String.format(Locale.CHINA,"%d_%d", zoneCode, deviceCode));
    }

    /**
     * Builds a fresh Device on each call, setting its name, plugin id and enabled properties. For
     * each point that has values it then passes that point's value list under the point's function
     * type.
     */
    private Device trans2Device(DeviceItem di){
        Device device = new Device();
        device.setName(di.deviceName());
        device.setPluginId(getPluginId(di));
        device.setEnableProps(enableProps(di));
        for(PointItem pi:di.getPointItems()){
            List<PluginPropertyValue> pvl = trans2value(pi.getValues());
            if(CollectionUtils.isNotEmpty(pvl)){
                device.setPropertyValues(pi.getFunType(),pvl);
            }
        }
        return device;
    }

    /**
     * Returns null for a null or empty list, so callers skip that point. Otherwise it keeps each
     * value together with its name, in the same order.
     */
    private List<PluginPropertyValue> trans2value(List<ControlPointValue> mvl){
        if(CollectionUtils.isNotEmpty(mvl)){
            List<PluginPropertyValue> pvl = new ArrayList<>();
            for(ControlPointValue vi : mvl){
                pvl.add(new PluginPropertyValue(vi.getValue(),vi.getName()));
            }
            return pvl;
        }
        return null;
    }

    /**
     * Collects distinct, non-blank function types in the order the points appear. For example,
     * points typed "开关", "开关", "" give the list ["开关"].
     */
    private List<String> enableProps(DeviceItem di){//根据点位设置设备的属性
        List<String> enableProps = new ArrayList<>();
        for(PointItem pi:di.getPointItems()){
            String ft = pi.getFunType();
            if(StringUtils.isNotBlank(ft)){
                if(!enableProps.contains(ft)){
                    enableProps.add(ft);
                }
            }
        }
        return enableProps;
    }


    /**
     * Compares the device type string exactly against the built-in types first. If none matches,
     * it searches the PluginManager map of id to type and returns the first id whose type is
     * equal. It returns 0 when nothing matches.
     */
    private int getPluginId(DeviceItem di){
        if("灯光".equals(di.getDeviceType())){
            return LIGHT_PLUGIN_ID;
        }else if("空调".equals(di.getDeviceType())){
            return AC_PLUGIN_ID;
        }else if("地暖".equals(di.getDeviceType())){
            return HEATER_PLUGIN_ID;
        }else if("场景".equals(di.getDeviceType())){
            return SCENE_PLUGIN_ID;
        }else if("窗帘".equals(di.getDeviceType())){
            return CURTAIN_PLUGIN_ID;
        }else if("新风".equals(di.getDeviceType())){
            return VENTILATION_PLUGIN_ID;
        }else if("音乐".equals(di.getDeviceType())){
            return MUSIC_PLUGIN_ID;
        }else if("环境".equals(di.getDeviceType())){
            return ENVIRONMENT_PLUGIN_ID;
        }else if("功放".equals(di.getDeviceType())){
            return PA_PLUGIN_ID;
        }else if("小米盒子".equals(di.getDeviceType())){
            return MIBOX_PLUGIN_ID;
        }else if("OPPO蓝光".equals(di.getDeviceType())){
            return OPPOBL_PLUGIN_ID;
        }else if("五恒系统".equals(di.getDeviceType())){
            return CONSTANT_PLUGIN_ID;
        }else if("智能插座".equals(di.getDeviceType())){
            return SMART_SOCKET_PLUGIN_ID;
        }else if("布撤防设备".equals(di.getDeviceType())){
            return DEFENCE_PLUGIN_ID;
        }else if("卷帘门".equals(di.getDeviceType())){
            return ROLLING_DOOR_PLUGIN_ID;
        }else {
           Map<Integer,String> map = PluginManager.getInstance().getPlugIdAndTypeMap();
            for(Integer key : map.keySet()){
                if((map.get(key)).equals(di.getDeviceType())){
                    return key;
                }
            }
        }
        return 0;
    }

    /**
     * Only "场景" devices are affected. The value names of the "场景控制" point, in order, become the
     * device's scene list. If that point is missing or has no values, the scenes are left unset.
     */
    private void processScene(Device device,DeviceItem di){
        if("场景".equals(di.getDeviceType())){
            List<String> names = new ArrayList<>();
            PointItem pi = di.findControlPoint("场景控制");
            if(pi != null && CollectionUtils.isNotEmpty(pi.getValues())){
                for(ControlPointValue cpv:pi.getValues()){
                    names.add(cpv.getName());
                }
                device.setScenes(names);
            }
        }
    }

    /**
     * 根据点位地址更新设备信息及报警信息
     */

    public void updateControlPoint(Context context,ControlPointsParam controlPointsParam){

        // Each point is handled on its own. An exception from one point is logged, and the
        // remaining points are still processed.
        for(ControlPointParam controlPointParam:controlPointsParam.getControlPointParams()){
            try {
                updateControlPoint(context,controlPointParam);
            }catch(Exception e){
                logger.error("更新点位失败:{}",controlPointParam,e);
            }
        }
    }

    /**
     * Walks every loaded zone and every device with a plugin, handling each point whose address
     * equals the incoming one. Any early return, such as a missing mapping, an out-of-range value
     * or a missing status or property, ends the whole call, so later points with the same address
     * are not handled.
     */
    public void updateControlPoint(Context context, ControlPointParam controlPointParam){
        List<String> deviceKeys = new ArrayList<String>();
        Cursor alarmDevicesCursor = null;
        // The alarm-device cursor is opened only when a database helper exists. Without it the
        // table sync below is skipped, and the DeviceStatus alarm flags stay as they were.
        if(SystemRuntime.getInstance().getDatabaseHelper() != null) {
             alarmDevicesCursor = operateAlarmDevices.selectAll();
        }
        try {
        // Before a configuration has been loaded the list is empty, and the call does nothing
        // apart from closing the cursor.
        if(CollectionUtils.isNotEmpty(zoneItemList)){
            for(int i = 1;i <= zoneItemList.size();i++){
                ZoneItem zoneItem = zoneItemList.get(i-1);
                if(zoneItem != null){
                    for(DeviceItem deviceItem:zoneDevice(zoneItem)){
                        // The device is rebuilt only to read its plugin id, so the devices skipped
                        // here are the same ones left out when the configuration was loaded.
                        Device device = trans2Device(deviceItem);
                        if(device.getPluginId() > 0){
                            List<PointItem> points = deviceItem.getPointItems();
                            for (int k = 0; k < points.size(); k++) {
                                PointItem point = points.get(k);
                                // The same address can appear in several devices, and each match
                                // is processed in turn.
                                if(point.getAddress() == controlPointParam.getAddress()){
                                    // Rebuilds the "zoneSequence_deviceSequence_address" key used
                                    // when the configuration was loaded, to reach the Zone and
                                    // Device objects shared with the plugin layer.
                                    ControlPointDevice cpd = controlPointDeviceMap.get(String.format(Locale.CHINA,"%d_%d_%d",
                                            zoneItem.getSequence(),deviceItem.getSequence(),controlPointParam.getAddress()));
                                    if(cpd == null) {
                                        logger.error("未找到点位地址[{}]对应的设备信息",controlPointParam.getAddress());
                                        return;
                                    }

                                    /**点位值超过对应点位值最大最小范围程序不予处理*/
                                    if(cpd.getPointItem().getMinValue() > controlPointParam.getValue() ||
                                            cpd.getPointItem().getMaxValue() < controlPointParam.getValue()){
                                        // An out-of-range value is rejected only when the point's
                                        // value type is 2. For example, with min 0 and max 1, a
                                        // value of 5 ends the call for type 2 but passes through
                                        // unchanged for any other type.
                                        if(cpd.getPointItem().getValueType() == 2){
                                            logger.error("点位地址[{}]对应的设备信息不在点位对应值的范围内",controlPointParam.getAddress());
                                            return;
                                        }
                                    }

                                    /**设置设备点位信息**/
                                    DeviceStatus dd = PluginManager.getInstance().getDeviceStatus(cpd.getZone(),cpd.getDevice());

                                    // Without a DeviceStatus from PluginManager there is nothing
                                    // to write, so the call ends here.
                                    if(dd == null) {
                                        logger.error("未找到点位地址[{}]对应的设备状态信息,区域码[{}],设备码[{}]",controlPointParam.getAddress(),cpd.getZone().getCode(),cpd.getDevice().getCode());
                                        return;
                                    }
                                    // The first non-null plugin property whose function type
                                    // equals the point's function type receives the value.
                                    List<PluginProperty> plc = dd.getPlugin().getProps();
                                    if(CollectionUtils.isNotEmpty(plc)){
                                        PluginProperty pluginProperty = null;
                                        for(PluginProperty property:plc){
                                            if(property != null){
                                                if(ObjectUtils.equals(property.getFunType(),cpd.getPointItem().getFunType())){
                                                    pluginProperty = property;
                                                    break;
                                                }
                                            }
                                        }
                                        if(pluginProperty != null){
                                            // Only arming devices go through alarm-table sync,
                                            // notifications and information records. Every other
                                            // device goes straight to the property write.
                                            if(point.getDeviceType().equals("布撤防设备")){
                                                // deviceKeys holds the keys inserted into the alarm
                                                // table during this call. It stops a second point of
                                                // the same device from inserting a duplicate row,
                                                // but it lasts only for one call.
                                                boolean change = false;

                                                for(String key : deviceKeys){
                                                    if(dd.deviceKey().equals(key)){
                                                        change = true;
                                                        break;
                                                    }
                                                }
                                                if(alarmDevicesCursor != null && !change){
                                                    // The scan restarts at the first row each time. A
                                                    // row whose "devicekey" equals this device's key
                                                    // supplies the flags, where "1" means true. A key
                                                    // found in the table is not added to deviceKeys, so
                                                    // a later matching point reads it again.
                                                    if (alarmDevicesCursor.moveToFirst()) {//移至初始位置,查找报警设备表数据
                                                        if (alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("devicekey")).equals(dd.deviceKey())) {  //判断报警设备表中是否有该设备，如果有已配置值赋值给相应的参数
                                                            dd.setAlarm(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isalarm")).equals("1") ? true : false);
                                                            dd.setSelect(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isselect")).equals("1") ? true : false);
                                                        } else {
                                                            boolean found = false;
                                                            while (alarmDevicesCursor.moveToNext()) {    //移至下一位,继续查找数据
                                                                if ((alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("devicekey")).equals(dd.deviceKey()))) {
                                                                    dd.setAlarm(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isalarm")).equals("1") ? true : false);
                                                                    dd.setSelect(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isselect")).equals("1") ? true : false);
                                                                    found = true;
                                                                    break;
                                                                }
                                                            }
                                                            // When no row matches, the flags default to alarm on
                                                            // and select off. A row is inserted with the owner
                                                            // key "mac_username", the device key and name, the
                                                            // device, plugin, zone and plugin-status codes, and
                                                            // flags "1" and "0".
                                                            if (!found) {//没找到重新插入一条记录
                                                                dd.setAlarm(true);
                                                                dd.setSelect(false);
                                                                operateAlarmDevices.insert(String.format("%s_%s", SystemRuntime.getInstance().getLoginUser().getMacAddress(), SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername()), dd.deviceKey(), dd.getDevice().getName(),
                                                                        String.valueOf(dd.getDevice().getCode()), String.valueOf(dd.getDevice().getPluginId()), String.valueOf(dd.getZone().getCode()), String.valueOf(dd.getPlugin().getCode()), String.valueOf(dd.isAlarm() ? 1 : 0), String.valueOf(dd.isSelect() ? 1 : 0));
                                                                deviceKeys.add(dd.deviceKey());
                                                            }
                                                        }
                                                    } else {//表中无记录
                                                        // When the table is empty, the same defaults and
                                                        // insert are used as for a missing row.
                                                        dd.setAlarm(true);
                                                        dd.setSelect(false);
                                                        operateAlarmDevices.insert(String.format("%s_%s", SystemRuntime.getInstance().getLoginUser().getMacAddress(), SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername()), dd.deviceKey(), dd.getDevice().getName(),
                                                                String.valueOf(dd.getDevice().getCode()), String.valueOf(dd.getDevice().getPluginId()), String.valueOf(dd.getZone().getCode()), String.valueOf(dd.getPlugin().getCode()), String.valueOf(dd.isAlarm() ? 1 : 0), String.valueOf(dd.isSelect() ? 1 : 0));
                                                        deviceKeys.add(dd.deviceKey());
                                                    }
                                                }

                                                // An alarm is raised only when the point is "布防状态",
                                                // the value is 1 and the alarm flag is on. The
                                                // message starts with a default-locale timestamp,
                                                // for example "03月05日 14时07分", followed by the
                                                // point's zone name and the device name.
                                                if (point.getFunType().equals("布防状态") && controlPointParam.getValue() == 1 && dd.isAlarm()) {
                                                    Date data = new Date(System.currentTimeMillis());
                                                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分");
                                                    String time = sdf.format(data);
                                                    String alermMessage = time + "\n" + point.getZoneName() + "-" + dd.getDevice().getName() + "  防区报警";
                                                    AlarmService.setServiceParam(dd.deviceKey(), R.drawable.icon, context.getApplicationContext().getString(R.string.app_name), alermMessage);
                                                    // Each device key gets one id, on its first alarm,
                                                    // and keeps it afterwards. Repeated alarms reuse the
                                                    // same id.
                                                    if (AlarmService.getDevicesMap().get(dd.deviceKey()) == null) {
                                                        AlarmService.getDevicesMap().put(dd.deviceKey(), commandIdGenerator.incrementAndGet());
                                                    }
                                                    // The service is started on every alarm, after its
                                                    // parameters are set. An information row is recorded
                                                    // each time, with no check for duplicates.
                                                    context.getApplicationContext().startService(new Intent(context.getApplicationContext(), AlarmService.class));
                                                    OperateInformation operateInformation = new OperateInformation();
                                                    operateInformation.insert(dd.getZone().getName() + "\n" + dd.getDevice().getName() + "\n" + "防区报警", String.valueOf(System.currentTimeMillis()), String.valueOf(0), String.valueOf(0));
                                                } else if (point.getFunType().equals("布防状态") && (controlPointParam.getValue() == 0 || !dd.isAlarm())) {
                                                    // Applies when the value is 0 or the alarm flag is
                                                    // off. The cancelled notification id is the stored
                                                    // id plus 2, so a device given id 3 cancels
                                                    // notification 5. The id entry stays in the map, and
                                                    // an "正常状态" row is recorded every time.
                                                    if (AlarmService.getDevicesMap().get(dd.deviceKey()) != null) {
                                                        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                        manager.cancel(AlarmService.getDevicesMap().get(dd.deviceKey()) + 2);
                                                    }
                                                    OperateInformation operateInformation = new OperateInformation();
                                                    operateInformation.insert(dd.getZone().getName() + "\n" + dd.getDevice().getName() + "\n" + "正常状态", String.valueOf(System.currentTimeMillis()), String.valueOf(0), String.valueOf(0));
                                                }

                                                // Stored only after the flags have been refreshed
                                                // from the table, so readers of the map see the
                                                // current alarm and select state.
                                                deviceKeyDeviceStatusMap.put(dd.deviceKey(), dd);
                                                // For "开关" points on arming devices, the incoming
                                                // value is replaced: 0 while the alarm flag is on
                                                // and 1 while it is off. This changes the caller's
                                                // parameter object as well as the value written
                                                // below.
                                                if (dd.isAlarm() && point.getFunType().equals("开关")) {//布防期间遥控无效
                                                    controlPointParam.setValue(0);
                                                } else if (point.getFunType().equals("开关") && !dd.isAlarm()) {//撤防期间无异常遥控恢复正常
                                                    controlPointParam.setValue(1);
                                                }
                                            }
                                            // For every device type, the possibly replaced value
                                            // is written to the matched property's code.
                                            dd.setPropertyValue(pluginProperty.getCode(),controlPointParam.getValue(),true);
                                        }else{
                                            logger.error("未找到设备的属性,区域码[{}],设备码[{}],功能类型[{}]",dd.getZone().getCode(),dd.getDevice().getCode(),cpd.getPointItem().getFunType());
                                            return;
                                        }

                                    }else{
                                        logger.error("设备属性为空,区域码[{}],设备码[{}]",dd.getZone().getCode(),dd.getDevice().getCode());
                                        return;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        } finally {
            // The finally block closes the cursor on every exit, including the early returns
            // inside the loops.
            if(alarmDevicesCursor != null){
                alarmDevicesCursor.close();
            }
        }
    }

    /**
     * 根据点位地址更新设备信息及报警信息,登录时使用:仅当与该设备最近一条信息不同时才记录信息
     */
    public void updateControlPointWhenLongin(Context context, ControlPointParam controlPointParam){
        // Follows the same steps as updateControlPoint. The one difference is that an alarm or
        // normal-state information row is inserted only when findDefenceLatestStatus reports that
        // this device's latest record says something else, so repeated identical states at login
        // add no rows.
        List<String> deviceKeys = new ArrayList<String>();
        Cursor alarmDevicesCursor = null;
        if(SystemRuntime.getInstance().getDatabaseHelper() != null){
            alarmDevicesCursor = operateAlarmDevices.selectAll();
        }
        try {
        if(CollectionUtils.isNotEmpty(zoneItemList)){
            for(int i = 1;i <= zoneItemList.size();i++){
                ZoneItem zoneItem = zoneItemList.get(i-1);
                if(zoneItem != null){
                    for(DeviceItem deviceItem:zoneDevice(zoneItem)){
                        Device device = trans2Device(deviceItem);
                        if(device.getPluginId() > 0){
                            List<PointItem> points = deviceItem.getPointItems();
                            for (int k = 0; k < points.size(); k++) {
                                PointItem point = points.get(k);
                                if(point.getAddress() == controlPointParam.getAddress()){
                                    // The key is rebuilt from the zone and device sequences
                                    // exactly as in updateControlPoint.
                                    ControlPointDevice cpd = controlPointDeviceMap.get(String.format(Locale.CHINA,"%d_%d_%d",
                                            zoneItem.getSequence(),deviceItem.getSequence(),controlPointParam.getAddress()));
                                    if(cpd == null) {
                                        logger.error("未找到点位地址[{}]对应的设备信息",controlPointParam.getAddress());
                                        return;
                                    }

                                    /**点位值超过对应点位值最大最小范围程序不予处理*/
                                    if(cpd.getPointItem().getMinValue() > controlPointParam.getValue() ||
                                            cpd.getPointItem().getMaxValue() < controlPointParam.getValue()){
                                        // As in updateControlPoint, the range check rejects values
                                        // only for value type 2.
                                        if(cpd.getPointItem().getValueType() == 2){
                                            logger.error("点位地址[{}]对应的设备信息不在点位对应值的范围内",controlPointParam.getAddress());
                                            return;
                                        }
                                    }

                                    DeviceStatus dd = PluginManager.getInstance().getDeviceStatus(cpd.getZone(),cpd.getDevice());

                                    if(dd == null) {
                                        logger.error("未找到点位地址[{}]对应的设备状态信息,区域码[{}],设备码[{}]",controlPointParam.getAddress(),cpd.getZone().getCode(),cpd.getDevice().getCode());
                                        return;
                                    }
                                    List<PluginProperty> plc = dd.getPlugin().getProps();
                                    if(CollectionUtils.isNotEmpty(plc)){
                                        PluginProperty pluginProperty = null;
                                        for(PluginProperty property:plc){
                                            if(property != null){
                                                if(ObjectUtils.equals(property.getFunType(),cpd.getPointItem().getFunType())){
                                                    pluginProperty = property;
                                                    break;
                                                }
                                            }
                                        }
                                        if(pluginProperty != null){
                                            if(point.getDeviceType().equals("布撤防设备")){
                                                boolean change = false;

                                                for(String key : deviceKeys){
                                                    if(dd.deviceKey().equals(key)){
                                                        change = true;
                                                        break;
                                                    }
                                                }
                                                // Alarm-table sync is the same as in
                                                // updateControlPoint: the matching row's flags are
                                                // used, or defaults are inserted when no row exists.
                                                if(alarmDevicesCursor != null && !change){
                                                    if (alarmDevicesCursor.moveToFirst()) {//移至初始位置,查找报警设备表数据
                                                        if (alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("devicekey")).equals(dd.deviceKey())) {  //判断报警设备表中是否有该设备，如果有已配置值赋值给相应的参数
                                                            dd.setAlarm(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isalarm")).equals("1") ? true : false);
                                                            dd.setSelect(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isselect")).equals("1") ? true : false);
                                                        } else {
                                                            boolean found = false;
                                                            while (alarmDevicesCursor.moveToNext()) {    //移至下一位,继续查找数据
                                                                if ((alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("devicekey")).equals(dd.deviceKey()))) {
                                                                    dd.setAlarm(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isalarm")).equals("1") ? true : false);
                                                                    dd.setSelect(alarmDevicesCursor.getString(alarmDevicesCursor.getColumnIndex("isselect")).equals("1") ? true : false);
                                                                    found = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!found) {//没找到重新插入一条记录
                                                                dd.setAlarm(true);
                                                                dd.setSelect(false);
                                                                operateAlarmDevices.insert(String.format("%s_%s", SystemRuntime.getInstance().getLoginUser().getMacAddress(), SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername()), dd.deviceKey(), dd.getDevice().getName(),
                                                                        String.valueOf(dd.getDevice().getCode()), String.valueOf(dd.getDevice().getPluginId()), String.valueOf(dd.getZone().getCode()), String.valueOf(dd.getPlugin().getCode()), String.valueOf(dd.isAlarm() ? 1 : 0), String.valueOf(dd.isSelect() ? 1 : 0));
                                                                deviceKeys.add(dd.deviceKey());
                                                            }
                                                        }
                                                    } else {//表中无记录
                                                        dd.setAlarm(true);
                                                        dd.setSelect(false);
                                                        operateAlarmDevices.insert(String.format("%s_%s", SystemRuntime.getInstance().getLoginUser().getMacAddress(), SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername()), dd.deviceKey(), dd.getDevice().getName(),
                                                                String.valueOf(dd.getDevice().getCode()), String.valueOf(dd.getDevice().getPluginId()), String.valueOf(dd.getZone().getCode()), String.valueOf(dd.getPlugin().getCode()), String.valueOf(dd.isAlarm() ? 1 : 0), String.valueOf(dd.isSelect() ? 1 : 0));
                                                        deviceKeys.add(dd.deviceKey());
                                                    }
                                                }

                                                if (point.getFunType().equals("布防状态") && controlPointParam.getValue() == 1 && dd.isAlarm()) {
                                                    Date data = new Date(System.currentTimeMillis());
                                                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分");
                                                    String time = sdf.format(data);
                                                    String alermMessage = time + "\n" + point.getZoneName() + "-" + dd.getDevice().getName() + "  防区报警";
                                                    AlarmService.setServiceParam(dd.deviceKey(),R.drawable.icon,context.getApplicationContext().getString(R.string.app_name),alermMessage);
                                                    // The notification id is assigned once per device
                                                    // key, and the service is still started on every
                                                    // alarm.
                                                    if(AlarmService.getDevicesMap().get(dd.deviceKey()) == null){
                                                        AlarmService.getDevicesMap().put(dd.deviceKey(),commandIdGenerator.incrementAndGet());
                                                    }
                                                    context.getApplicationContext().startService(new Intent(context.getApplicationContext(), AlarmService.class));

                                                    // The message is checked in its full
                                                    // "zone\ndevice\n防区报警" form. If the device's latest
                                                    // record already holds this exact text, no row is
                                                    // added.
                                                    if(findDefenceLatestStatus(dd.getZone().getName() + "\n" + dd.getDevice().getName() + "\n" + "防区报警",dd.getZone().getName(),dd.getDevice().getName())) {
                                                        OperateInformation operateInformation = new OperateInformation();
                                                        operateInformation.insert(dd.getZone().getName() + "\n" + dd.getDevice().getName() + "\n" + "防区报警", String.valueOf(System.currentTimeMillis()), String.valueOf(0), String.valueOf(0));
                                                    }

                                                } else if (point.getFunType().equals("布防状态") && (controlPointParam.getValue() == 0 || !dd.isAlarm())) {
                                                    if (AlarmService.getDevicesMap().get(dd.deviceKey()) != null) {
                                                        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                        // As in updateControlPoint, the stored id plus 2 is
                                                        // cancelled.
                                                        manager.cancel(AlarmService.getDevicesMap().get(dd.deviceKey()) + 2);
                                                    }

                                                    // The "正常状态" record is skipped when the device's
                                                    // latest record already says the same.
                                                    if(findDefenceLatestStatus(dd.getZone().getName() + "\n" + dd.getDevice().getName() + "\n" + "正常状态",dd.getZone().getName(),dd.getDevice().getName())) {
                                                        OperateInformation operateInformation = new OperateInformation();
                                                        operateInformation.insert(dd.getZone().getName() + "\n" + dd.getDevice().getName() + "\n" + "正常状态", String.valueOf(System.currentTimeMillis()), String.valueOf(0), String.valueOf(0));
                                                    }
                                                }

                                                deviceKeyDeviceStatusMap.put(dd.deviceKey(), dd);
                                                // "开关" values are replaced here in the same way as
                                                // in updateControlPoint.
                                                if (dd.isAlarm() && point.getFunType().equals("开关")) {//布防期间遥控无效
                                                    controlPointParam.setValue(0);
                                                } else if (point.getFunType().equals("开关") && !dd.isAlarm()) {//撤防期间无异常遥控恢复正常
                                                    controlPointParam.setValue(1);
                                                }
                                            }
                                            dd.setPropertyValue(pluginProperty.getCode(),controlPointParam.getValue(),true);
                                        }else{
                                            logger.error("未找到设备的属性,区域码[{}],设备码[{}],功能类型[{}]",dd.getZone().getCode(),dd.getDevice().getCode(),cpd.getPointItem().getFunType());
                                            return;
                                        }

                                    }else{
                                        logger.error("设备属性为空,区域码[{}],设备码[{}]",dd.getZone().getCode(),dd.getDevice().getCode());
                                        return;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        } finally {
            // The cursor is released on every exit path.
            if(alarmDevicesCursor != null){
                alarmDevicesCursor.close();
            }
        }
    }

    /**
     * 查找该区域设备最近的一条信息,与给定信息相同时返回false,否则返回true
     */
    private Boolean findDefenceLatestStatus(String message,String zoneName,String deviceName){
        // Starts as true, so when there are no rows, or no row for this zone and device, the
        // result is that the message differs and should be recorded.
        boolean noSame = true;
        OperateInformation operateInformation = new OperateInformation();
        // Reads rows whose over7 is '0', newest first by datetime, so the first row that matches
        // this zone and device is its latest record.
        Cursor cursor = operateInformation.select("over7 = '0'","datetime desc");
        try {
        if (cursor.moveToFirst()){
            DefenceInformationParam defenceInformationParam = new DefenceInformationParam();//Information的状态保存类
            defenceInformationParam.setLongtime(cursor.getString(cursor.getColumnIndex("datetime")));
            defenceInformationParam.analysis();
            defenceInformationParam.setMessage(cursor.getString(cursor.getColumnIndex("message")));

            String zoneDevice = defenceInformationParam.getMessage();//query zoneName and deviceName here
            String preZoneName = null;
            String preDeviceName = null;
            if(zoneDevice != null){
                // Messages are expected in the form "zone\ndevice\nstatus". For "A\nB\n正常状态" the
                // zone is "A", the text up to the first newline, and the device is "B", the text
                // between the first and second newlines. A message with fewer than two newlines
                // makes substring throw.
                preZoneName = zoneDevice.substring(0,zoneDevice.indexOf("\n"));
                preDeviceName = zoneDevice.substring(preZoneName.length() + 1,zoneDevice.indexOf("\n",preZoneName.length() + 1));
            }

            // Set to false once the first row belongs to this zone and device, so the loop below
            // does not look further.
            boolean whether = true;

            // The first row is this device's latest record. Its full message decides the result:
            // equal text returns false, and different text keeps true.
            if(zoneName.equals(preZoneName) && preDeviceName.equals(deviceName)){
                Log.e("WWWW",preZoneName);
                Log.e("WWWW",preDeviceName);

                if(defenceInformationParam.getMessage().equals(message)){
                    noSame = false;//相同
                    whether = false;//停止查找
                    Log.e("PPPPPP",defenceInformationParam.getMessage());
                    Log.e("AAAAAA",message);
                }else{
                    whether = false;//停止查找
                }
            }

            // Otherwise it steps through older rows until the first one for the same zone and
            // device. That row's message alone decides the result, and any earlier row for this
            // device is never checked.
            while (cursor.moveToNext() && whether){
                defenceInformationParam = new DefenceInformationParam();
                defenceInformationParam.setLongtime(cursor.getString(cursor.getColumnIndex("datetime")));
                defenceInformationParam.analysis();
                defenceInformationParam.setMessage(cursor.getString(cursor.getColumnIndex("message")));

                zoneDevice = defenceInformationParam.getMessage();//query zoneName and deviceName here

                preZoneName = zoneDevice.substring(0,zoneDevice.indexOf("\n"));
                preDeviceName = zoneDevice.substring(preZoneName.length() + 1,zoneDevice.indexOf("\n",preZoneName.length() + 1));

                if(zoneName.equals(preZoneName) && preDeviceName.equals(deviceName)){
                    Log.e("HHHH",preZoneName);
                    Log.e("HHHH",preDeviceName);

                    if(defenceInformationParam.getMessage().equals(message)){
                        noSame = false;
                        Log.e("KKKKKK",defenceInformationParam.getMessage());
                        Log.e("LLLLLL",message);
                        break;
                    }else{
                        noSame = true;
                        break;
                    }
                }
            }
        }
        } finally {
            // Closed in finally, so the cursor is released even if parsing a message throws.
            cursor.close();
        }

        //不相同时返回true

        return noSame;
    }
}
