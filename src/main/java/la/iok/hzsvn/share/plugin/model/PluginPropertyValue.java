/*
 * Pairs an int value with a display name. The no-argument constructor leaves value at 0 and
 * valueName null, and the other sets both in parameter order. Nothing checks that names are unique
 * or non-empty.
 */
package la.iok.hzsvn.share.plugin.model;

/**
 * 插件属性的一个取值及其名称
 */
public class PluginPropertyValue {
    private int value;
    private String valueName;

    public PluginPropertyValue() {
    }

    public PluginPropertyValue(int value, String valueName) {
        this.value = value;
        this.valueName = valueName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    @Override
    public String toString() {
        return "PluginPropertyValue{" +
                "value=" + value +
                ", valueName=" + valueName +
                '}';
    }
}
