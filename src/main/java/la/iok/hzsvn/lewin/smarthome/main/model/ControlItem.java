/*
 * Holds the display name, the unique name and the single-column flag that every zone and device
 * item carries. Subclasses override uniqueName and call the base version to build longer, prefixed
 * names from the stored one.
 */
package la.iok.hzsvn.lewin.smarthome.main.model;

public class ControlItem
{
    private String displayName;
    private String uniqueName;
    private boolean oneCol;

    protected ControlItem()
    {

    }

    /**
     * The same string becomes both names, so they stay equal until a setter changes one of them.
     */
    protected ControlItem(String name)
    {
        this.uniqueName = name;
        this.displayName = name;
    }

    protected ControlItem(String displayName, String uniqueName)
    {
        this.displayName = displayName;
        this.uniqueName = uniqueName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setUniqueName(String uniqueName)
    {
        this.uniqueName = uniqueName;
    }

    /**
     * Returns the stored name unchanged; DeviceItem and ZoneItem reach this through super when
     * they build their prefixed names.
     */
    public String uniqueName()
    {
        return uniqueName;
    }

    public boolean isOneCol()
    {
        return oneCol;
    }

    public void setOneCol(boolean oneCol)
    {
        this.oneCol = oneCol;
    }
}
