/*
 * Holds one configurable control point: loadConfig reads its settings from a flat string map under
 * a key prefix, then builds the list of selectable values according to valueType. findValue and
 * valueIndex look entries up in that list, and nextValue and preValue step through it starting
 * from currentValue. loadConfig, or setValues, must run before stepping, because an empty or null
 * list makes the stepping methods throw. currentValue starts equal to defaultValue after loading
 * and is never changed by the stepping methods, which only return the neighbouring value.
 */
package la.iok.hzsvn.lewin.controlpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class PointItem {
    private String name;
    private int valueType;
    private int address;
    private int defaultValue;
    private int currentValue;
    private int minValue;
    private int maxValue;
    private String intList;
    /**
     * 分区名称
     */
    private String zoneName;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 功能类型
     */
    private String funType;
    /**
     * 设备索引
     */
    private int deviceIndex;

    /**
     * Ordered selectable values built by loadValue; the order defines what nextValue and preValue
     * return.
     */
    private List<ControlPointValue> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String getIntList() {
        return intList;
    }

    public void setIntList(String intList) {
        this.intList = intList;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public List<ControlPointValue> getValues() {
        return values;
    }

    public void setValues(List<ControlPointValue> values) {
        this.values = values;
    }

    /**
     * Replaces the value list each call, with entry keys formed as "<parentKey>.<n>"; a valueType
     * other than 1 to 4 leaves the list empty.
     */
    private void loadValue(Map<?,?> configMap, String parentKey) {
        this.values = new ArrayList<>();
        // 开关
        if(valueType == 1){
            // Switch type always yields exactly two entries, values 0 and 1.
            for(int i = 0;i<=1;i++){
                String key = String.format(Locale.CHINA, "%s.%d",parentKey, i);
                ControlPointValue item=new ControlPointValue(i,
                        MapUtils.getStrValue(configMap, key,"valueName"));
                this.values.add(item);
            }
        }
        // 区间
        else if(valueType == 2){
            // Range type is inclusive at both ends, e.g. min 1 and max 3 give 1, 2, 3 with keys
            // "k.value.1" to "k.value.3"; min greater than max gives an empty list.
            for(int i = minValue; i<=maxValue; i++){
                String key = String.format(Locale.CHINA, "%s.%d",parentKey, i);
                ControlPointValue item=new ControlPointValue(i,
                        MapUtils.getStrValue(configMap, key,"valueName"));
                this.values.add(item);
            }
        }
        // 预定义值列表
        else if(valueType == 3){
            String intList = getIntList();
            if(StringUtils.isNotBlank(intList)){
                for(String item:intList.split(",")){
                    // The key keeps the item text as written while the value is parsed from it; an
                    // item that does not parse becomes value -1.
                    String key = String.format(Locale.CHINA, "%s.%s",parentKey,item);
                    ControlPointValue cpt = new ControlPointValue(
                            NumberUtils.toInt(item,-1),
                            MapUtils.getStrValue(configMap, key,"valueName"));
                    this.values.add(cpt);
                }
            }
        }
        // 预定义值列表，每个值带地址与值的映射
        else if(valueType == 4){
            String intList = getIntList();
            if(StringUtils.isNotBlank(intList)){
                for(String item:intList.split(",")){
                    String key = String.format(Locale.CHINA, "%s.%s",parentKey,item);
                    ControlPointValue cpt = new ControlPointValue(
                            NumberUtils.toInt(item,-1),
                            MapUtils.getStrValue(configMap, key,"valueName"));
                    String addressList = MapUtils.getStrValue(configMap, key,"addressList_ia");
                    if(StringUtils.isNotBlank(addressList)){
                        // Built per value; a repeated address in addressList keeps only the last
                        // value read for it.
                        Map<Integer,Integer> map=new HashMap<>();
                        for(String addressStr : addressList.split(",")){
                            int address  = NumberUtils.toInt(addressStr,-1);
                            // Each address has its own sub-key "<valueKey>.address.<address>"
                            // carrying the value_i field.
                            int value = MapUtils.getIntValue(configMap, String.format("%s.address.%s", key, addressStr),"value_i");
                            map.put(address,value);
                        }
                        cpt.setAddressValueMap(map);
                    }
                    this.values.add(cpt);
                }
            }
        }
    }

    public ControlPointValue findValue(String valueName){
        // Linear scan returning the first entry whose name matches; null when none matches or the
        // list is null or empty.
        if(CollectionUtils.isNotEmpty(this.values)){
            for(ControlPointValue item : this.values){
                if(ObjectUtils.equals(valueName, item.getName())){
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * 获取值的下标
     */
    public int valueIndex(int value){
        // Linear scan by numeric value, first match wins; -1 when not found or the list is null or
        // empty.
        if(CollectionUtils.isNotEmpty(this.values)){
            for(int i=0;i<this.values.size();i++){
                ControlPointValue current = this.values.get(i);
                if(value == current.getValue()){
                    return i;
                }
            }
        }

        return -1;
    }

    public int nextValue(){
        // Defaults to wrapping around, so the last value is followed by the first.
        return nextValue(true);
    }

    /**
     * Finds the first entry equal to currentValue and returns the next one; e.g. values 0,1 with
     * currentValue 1 returns 0 when looping and throws when not.
     */
    public int nextValue(boolean loop){
        if(!CollectionUtils.isNotEmpty(this.values)){
            throw new SystemException("值对象集合为空");
        }

        for(int i=0;i<this.values.size();i++){
            ControlPointValue current = this.values.get(i);
            if(current.getValue()==this.currentValue){
                if(i == (this.values.size() - 1)){
                    if(loop){
                        return this.values.get(0).getValue();
                    }else {
                        throw new SystemException("当前已经是最大值");
                    }
                }else{
                    ControlPointValue nextItem = this.values.get(i + 1);
                    return nextItem.getValue();
                }
            }
        }

        // Reached when currentValue is not in the list, for instance after setCurrentValue with an
        // unlisted number.
        throw new SystemException(String.format("未获取到%d的下一个值", this.currentValue));
    }

    public int preValue(){
        // Defaults to wrapping around, so the first value is preceded by the last.
        return preValue(true);
    }

    /**
     * Scans from the end, so with duplicate values the last matching entry is used; at index 0 it
     * wraps to the last value or throws.
     */
    public int preValue(boolean loop){
        if(!CollectionUtils.isNotEmpty(this.values)){
            throw new SystemException("值对象集合为空");
        }

        for(int i = this.values.size() - 1; i >= 0; i--){
            ControlPointValue current = this.values.get(i);
            if(current.getValue()==this.currentValue){
                if(i == 0){
                    if(loop){
                        return this.values.get(this.values.size() - 1).getValue();
                    }else {
                        throw new SystemException("当前已经是最小值");
                    }
                }else{
                    ControlPointValue preItem = this.values.get(i - 1);
                    return preItem.getValue();
                }
            }
        }

        throw new SystemException(String.format("未获取到%d的上一个值", this.currentValue));
    }

    public void loadConfig(String key, Map<String, String> configMap){
        // Does nothing when the map is empty or the key is blank, leaving every field and the
        // value list unchanged.
        if(MapUtils.isNotEmpty(configMap) && StringUtils.isNotBlank(key)){
            setValueType(MapUtils.getIntValue(configMap, key, "valueType_i"));
            setAddress(MapUtils.getIntValue(configMap, key, "address_i"));
            setDefaultValue(MapUtils.getIntValue(configMap, key, "defaultValue_i"));
            // Resets the current value to the configured default on every load.
            setCurrentValue(getDefaultValue());
            setMinValue(MapUtils.getIntValue(configMap, key, "minValue_i"));
            setMaxValue(MapUtils.getIntValue(configMap, key, "maxValue_i"));
            setIntList(MapUtils.getStrValue(configMap, key, "intList_ia"));
            setName(MapUtils.getStrValue(configMap, key, "name"));
            setZoneName(MapUtils.getStrValue(configMap, key, "zoneName"));
            setDeviceType(MapUtils.getStrValue(configMap, key, "deviceType"));
            setFunType(MapUtils.getStrValue(configMap, key, "funType"));
            setDeviceIndex(MapUtils.getIntValue(configMap, key, "deviceIndex_i"));

            // Must stay after the setters above, because loadValue reads valueType, minValue,
            // maxValue and intList.
            loadValue(configMap, String.format("%s.value", key));
        }
    }
}
