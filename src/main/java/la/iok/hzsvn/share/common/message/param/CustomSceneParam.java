/*
 * Describes a user-defined scene: an id, a name, a label resource number and a list of device
 * actions.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.List;

/**
 * 自定义情景
 */
public class CustomSceneParam {
    private long id;
    private String name;
    private int labelResource;
    /**
     * Stored and returned as the same list, so changes a caller makes show up in this scene; null
     * until set.
     */
    private List<DeviceActionParam> actions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public void setLabelResource(int labelResource) {
        this.labelResource = labelResource;
    }

    public List<DeviceActionParam> getActions() {
        return actions;
    }

    public void setActions(List<DeviceActionParam> actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        // Prints the actions through each element's own toString, and null when none are set.
        return "CustomSceneParam{" +
                "id=" + id +
                ", name=" + name +
                ", labelResource=" + labelResource +
                ", actions=" + actions +
                '}';
    }
}
