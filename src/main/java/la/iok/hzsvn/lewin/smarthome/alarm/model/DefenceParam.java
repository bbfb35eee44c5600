/*
 * Mutable bean for a defence zone: an id, a name, a label resource id, an enabled flag held as an
 * int, and a list of member strings. It has no logic beyond getters, setters and toString, and
 * every field starts at 0 or null.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.model;

import java.util.List;

/**
 * 防区(报警联动)
 */
public class DefenceParam {
    private long id;
    private String name;
    private int labelResource;
    private int enabled;
    /**
     * The getter and setter pass the same list reference, so changes made to the list are seen by
     * this object.
     */
    private List<String> defences;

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

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public List<String> getDefences() {
        return defences;
    }

    public void setDefences(List<String> defences) {
        this.defences = defences;
    }

    @Override
    public String toString() {
        return "DefenceParam{" +
                "id=" + id +
                ", name=" + name +
                ", labelResource=" + labelResource +
                ", enabled=" + enabled +
                ", defences=" + defences +
                '}';
    }
}
