/*
 * Holds one value of a control point with its display name and an optional map from addresses to
 * values. It is a plain mutable bean: the no-arg constructor leaves value at 0 and both references
 * null.
 */
package la.iok.hzsvn.lewin.controlpoint;

import java.util.Map;

/**
 * 控制点的一个取值及其名称; 取值可带地址与值的映射
 */
public class ControlPointValue {
    private int value;
    private String name;
    /**
     * Set from outside and printed by toString; null until set.
     */
    private Map<Integer, Integer> addressValueMap;

    public ControlPointValue() {
    }

    public ControlPointValue(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddressValueMap(Map<Integer, Integer> addressValueMap) {
        this.addressValueMap = addressValueMap;
    }

    @Override
    public String toString() {
        return "ControlPointValue{" +
                "value=" + value +
                ", name=" + name +
                ", addressValueMap=" + addressValueMap +
                '}';
    }
}
