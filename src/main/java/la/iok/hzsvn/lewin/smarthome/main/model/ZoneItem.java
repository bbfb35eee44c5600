/*
 * Models a zone in the control tree. It loads its names, level and parent path from a flat map
 * whose keys share a prefix, and holds child control items in insertion order. It sorts by
 * sequence. uniqueName puts the parent's full zone name in front for zones below level 1, and
 * DeviceItem in turn places this name before its own.
 */
package la.iok.hzsvn.lewin.smarthome.main.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class ZoneItem extends ControlItem implements Comparable<ZoneItem>
{
    private String nameEn;
    private int level = 0;
    private ZoneItem parent;
    private String parentFullZoneName;
    private int sequence;

    private final List<ControlItem> children = new ArrayList<>();

    public void loadFromMap(final Map<?, ?> zoneMap, final String zonePrefix)
    {
        // Nothing changes when the map is empty or the prefix is blank. With the prefix "zone",
        // the keys read are "zone.name", "zone.nameEn", "zone.level_i" (default 0) and
        // "zone.parentFullZoneName", and the unique name is set from the display name just read.
        if (MapUtils.isNotEmpty(zoneMap) && StringUtils.isNotBlank(zonePrefix)) {
            this.setDisplayName(MapUtils.getStrValue(zoneMap, String.format("%s.name", zonePrefix)));
            this.setUniqueName(this.getDisplayName());
            this.setNameEn(MapUtils.getStrValue(zoneMap, String.format("%s.nameEn", zonePrefix)));
            this.setLevel(MapUtils.getIntValue(zoneMap, String.format("%s.level_i", zonePrefix), 0));
            this.setParentFullZoneName(MapUtils.getStrValue(zoneMap, String.format("%s.parentFullZoneName", zonePrefix)));
        }
    }

    public ZoneItem getParent()
    {
        return parent;
    }

    public void setParent(ZoneItem parent)
    {
        this.parent = parent;
    }

    public List<ControlItem> getChildren()
    {
        return children;
    }

    public void addChildren(Collection<? extends ControlItem> children)
    {
        // Items are appended in order, with no duplicate check, and passing a null collection
        // throws.
        this.children.addAll(children);
    }

    public void addChild(ControlItem child)
    {
        this.children.add(child);
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getParentFullZoneName()
    {
        return parentFullZoneName;
    }

    public void setParentFullZoneName(String parentFullZoneName)
    {
        this.parentFullZoneName = parentFullZoneName;
    }

    public void setNameEn(final String nameEn)
    {
        this.nameEn = nameEn;
    }

    public String getNameEn()
    {
        return this.nameEn;
    }

    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(final int sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public String uniqueName()
    {
        // At level 2 or deeper, a parent full name of "Floor1" and the name "Kitchen" give
        // "Floor1-Kitchen"; if the parent name is null, String.format writes "null-Kitchen".
        // Levels 0 and 1 return the bare name.
        return this.getLevel() > 1
                ? String.format("%s-%s", this.getParentFullZoneName(), super.uniqueName())
                : super.uniqueName();
    }

    @Override
    public int compareTo(final ZoneItem another)
    {
        // A lower sequence sorts first, and a null argument counts as smaller than this zone.
        return another == null ? 1 : this.getSequence() - another.getSequence();
    }
}
