/*
 * Holds one configurable control point and the list of options it can take. loadConfig reads its
 * fields from a flat key/value config under a given item key, resets currentValue to the default,
 * then calls loadValue to build the ordered option list according to valueType. findValue and
 * valueIndex search that list, while nextValue and preValue step forward or back from
 * currentValue, either wrapping at the ends or throwing. None of the stepping methods change
 * currentValue; callers must store the returned value themselves.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.controlpoint;

import android.util.SparseIntArray;

import java.util.ArrayList;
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

    private String deviceType;

    private String funType;

    private String name;

    private String zoneName;

    /**
     * 1开关类型
     * 2档位，范围类型
     * 3直接使用int值
     * 4复合开关类型
     */
    private int valueType;

    private int address;

    private int defaultValue;

    /**
     * Reset to defaultValue by loadConfig; nextValue and preValue only read it.
     */
    private int currentValue;

    /**
     * minValue and maxValue are inclusive bounds used only to enumerate options when valueType is
     * 2.
     */
    private int minValue;

    private int maxValue;

    private int deviceIndex;

    /**
     * Comma-separated option values used when valueType is 3 or 4; each entry's text is both the
     * option value and the suffix of its config key.
     */
    private String intList;

    /**
     * Ordered options built by loadValue; this order defines stepping in nextValue and preValue
     * and the indexes returned by valueIndex.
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
     * Replaces values with a fresh list built from itemMap, with each option's name read from
     * "valueName" under the option key "<itemKey>.<value>". Any valueType other than 1 to 4 leaves
     * the list empty.
     */
    private void loadValue(Map<?, ?> itemMap, String itemKey) {
        values = new ArrayList<>();
        // Switch type: always exactly two options, values 0 and 1.
        if (valueType == 1) {
            for (int v = 0; v <= 1; v++) {
                String key = String.format(Locale.CHINA, "%s.%d", itemKey, v);
                ControlPointValue point = new ControlPointValue(v, MapUtils.getStrValue(itemMap, key, "valueName"));
                values.add(point);
            }
        } else if (valueType == 2) {
            // Range type: one option per integer from minValue to maxValue. Example: min 1, max 3
            // gives values 1, 2, 3; if min is greater than max the list stays empty.
            for (int v = minValue; v <= maxValue; v++) {
                String key = String.format(Locale.CHINA, "%s.%d", itemKey, v);
                ControlPointValue point = new ControlPointValue(v, MapUtils.getStrValue(itemMap, key, "valueName"));
                values.add(point);
            }
        } else if (valueType == 3) {
            String intListStr = getIntList();
            // A null or blank intList yields no options.
            if (StringUtils.isNotBlank(intListStr)) {
                // Entries are not trimmed, so "1, 2" produces the key suffix " 2".
                String[] valuesStr = intListStr.split(",");
                for (String str : valuesStr) {
                    String key = String.format(Locale.CHINA, "%s.%s", itemKey, str);
                    // toInt is given -1 as the fallback value, while the raw entry text is still
                    // used in the key.
                    ControlPointValue point = new ControlPointValue(NumberUtils.toInt(str, -1), MapUtils.getStrValue(itemMap, key, "valueName"));
                    values.add(point);
                }
            }
        } else if (valueType == 4) {
            // Composite type: built like type 3, but each option may also carry a map from address
            // to value.
            String intListStr = getIntList();
            if (StringUtils.isNotBlank(intListStr)) {
                String[] valuesStr = intListStr.split(",");
                for (String str : valuesStr) {
                    String key = String.format(Locale.CHINA, "%s.%s", itemKey, str);
                    ControlPointValue point = new ControlPointValue(NumberUtils.toInt(str, -1), MapUtils.getStrValue(itemMap, key, "valueName"));
                    // For each address in addressList_ia, value_i is read from the sub-key
                    // "<key>.address.<addr>". Example: key "k.value.2" with list "5,6" reads
                    // "k.value.2.address.5" and "k.value.2.address.6".
                    String addressList = MapUtils.getStrValue(itemMap, key, "addressList_ia");
                    if (StringUtils.isNotBlank(addressList)) {
                        String[] addresStrs = addressList.split(",");
                        SparseIntArray addressValueMap = new SparseIntArray();
                        for (String addresStr : addresStrs) {
                            int address = NumberUtils.toInt(addresStr, -1);
                            int value = MapUtils.getIntValue(itemMap, String.format("%s.address.%s", key, addresStr), "value_i");
                            // A repeated address overwrites its earlier entry in the
                            // SparseIntArray.
                            addressValueMap.put(address, value);
                        }
                        // The map is attached only when the option's address list is non-blank.
                        point.setAddressValueMap(addressValueMap);
                    }
                    values.add(point);
                }
            }
        }
    }

    /**
     * Linear search by display name: returns the first matching option, or null when values is
     * null, empty or has no match.
     */
    public ControlPointValue findValue(String name) {
        if (CollectionUtils.isNotEmpty(values)) {
            for (ControlPointValue val : values) {
                if (ObjectUtils.equals(name, val.getName())) {
                    return val;
                }
            }
        }
        return null;
    }

    /**
     * Returns the position of the first option whose value equals val, or -1 when there is none or
     * values is empty.
     */
    public int valueIndex(int val) {
        if (CollectionUtils.isNotEmpty(values)) {
            for (int i = 0; i < values.size(); i++) {
                if (val == values.get(i).getValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Wraps around, so after the last option it returns the first.
     */
    public int nextValue() {
        return nextValue(true);
    }

    /**
     * Finds currentValue from the front and returns the value of the option after it. Example:
     * options 0 and 1 with currentValue 1 return 0 when isRound is true, or throw when it is
     * false. Also throws SystemException when values is null or empty, or when currentValue
     * matches no option.
     */
    public int nextValue(boolean isRound) {
        if (!CollectionUtils.isNotEmpty(values)) {
            throw new SystemException("值对象集合为空");
        }
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getValue() == currentValue) {
                if (i == values.size() - 1) {
                    if (!isRound) {
                        throw new SystemException("当前已经是最大值");
                    }
                    return values.get(0).getValue();
                }
                return values.get(i + 1).getValue();
            }
        }
        throw new SystemException(String.format("未获取到%d的下一个值", currentValue));
    }


    public int preValue() {
        return preValue(true);
    }

    /**
     * Mirrors nextValue but scans from the back, so with duplicate values the last match is used.
     * It wraps from the first option to the last.
     */
    public int preValue(boolean isRound) {
        if (!CollectionUtils.isNotEmpty(values)) {
            throw new SystemException("值对象集合为空");
        }
        for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i).getValue() == currentValue) {
                if (i == 0) {
                    if (!isRound) {
                        throw new SystemException("当前已经是最小值");
                    }
                    return values.get(values.size() - 1).getValue();
                }
                return values.get(i - 1).getValue();
            }
        }
        throw new SystemException(String.format("未获取到%d的上一个值", currentValue));
    }


    /**
     * Returns without changing anything when configs is empty or itemKey is blank, so fields from
     * any earlier load remain.
     */
    public void loadConfig(String itemKey, Map<String, String> configs) {
        if (!MapUtils.isNotEmpty(configs) || !StringUtils.isNotBlank(itemKey)) {
            return;
        }
        setValueType(MapUtils.getIntValue(configs, itemKey, "valueType_i"));
        setAddress(MapUtils.getIntValue(configs, itemKey, "address_i"));
        setDefaultValue(MapUtils.getIntValue(configs, itemKey, "defaultValue_i"));
        // Every load resets currentValue to the default, which discards the live state on reload.
        setCurrentValue(getDefaultValue());
        setMinValue(MapUtils.getIntValue(configs, itemKey, "minValue_i"));
        setMaxValue(MapUtils.getIntValue(configs, itemKey, "maxValue_i"));
        setIntList(MapUtils.getStrValue(configs, itemKey, "intList_ia"));
        setName(MapUtils.getStrValue(configs, itemKey, "name"));
        setZoneName(MapUtils.getStrValue(configs, itemKey, "zoneName"));
        setDeviceType(MapUtils.getStrValue(configs, itemKey, "deviceType"));
        setFunType(MapUtils.getStrValue(configs, itemKey, "funType"));
        setDeviceIndex(MapUtils.getIntValue(configs, itemKey, "deviceIndex_i"));
        // Runs last because it reads valueType, minValue, maxValue and intList set above; option
        // keys live under "<itemKey>.value".
        loadValue(configs, String.format("%s.value", itemKey));
    }
}
