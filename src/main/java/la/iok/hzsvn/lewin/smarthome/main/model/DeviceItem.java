/*
 * Models one device in a zone: it gathers control points and function items and builds its names
 * from them. deviceName prefers a name cut from the first point's name. uniqueName puts the zone's
 * unique name in front. initFunItems numbers the name when several devices share a list, and
 * sequence sets the sort order.
 */
package la.iok.hzsvn.lewin.smarthome.main.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class DeviceItem extends ControlItem implements Comparable<DeviceItem>
{
    private ZoneItem zone;
    private int deviceIndex;

    private final List<PointItem> pointItems = new ArrayList<>();
    private final List<FunItem> funItems = new ArrayList<>();
    private int sequence;
    private String deviceType;

    public ZoneItem getZone()
    {
        return zone;
    }

    public void setZone(final ZoneItem zone)
    {
        this.zone = zone;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(final String deviceType)
    {
        this.deviceType = deviceType;
    }

    public int getDeviceIndex()
    {
        return deviceIndex;
    }

    public void setDeviceIndex(final int index)
    {
        this.deviceIndex = index;
    }

    public String deviceName()
    {
        // Takes the text between the first and last '-' of the first point's name, e.g. "A-Lamp-1"
        // gives "Lamp". No point, fewer than two dashes, or a blank piece such as from "A--1"
        // falls back to uniqueName(), which carries the zone prefix.
        String name = null;
        final PointItem point = this.getFirstControlPoint();
        if (point != null) {
            String pointName = point.getName();
            if (StringUtils.isNotBlank(pointName)) {
                final int firstAltIndex = pointName.indexOf('-');
                final int lastAltIndex = pointName.lastIndexOf('-');
                if (firstAltIndex >= 0 && firstAltIndex < lastAltIndex)
                    name = pointName.substring(firstAltIndex + 1, lastAltIndex);
            }
        }
        return StringUtils.isNotBlank(name) ? name : uniqueName();
    }

    public void addFunItem(final FunItem funItem)
    {
        funItems.add(funItem);
    }

    public List<FunItem> getFunItems()
    {
        return funItems;
    }

    public void addPoint(final PointItem point)
    {
        // Null points are dropped here, so points added through this method never show up as null
        // in the loop and lookup below.
        if (point != null)
            pointItems.add(point);
    }

    /**
     * Returns the first point, in insertion order, whose fun type matches, or null when none does.
     */
    public PointItem findControlPoint(final String funType)
    {
        for (PointItem point : pointItems) {
            if (ObjectUtils.equals(point.getFunType(), funType))
                return point;
        }
        return null;
    }

    public PointItem getFirstControlPoint()
    {
        return pointItems.size() > 0 ? pointItems.get(0) : null;
    }

    public List<PointItem> getPointItems()
    {
        return pointItems;
    }

    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(final int sequence)
    {
        this.sequence = sequence;
    }

    /**
     * Only the list's size matters: with two or more devices, deviceIndex is appended, e.g.
     * "Light" with index 2 becomes "Light2". Both names get this value, and uniqueName() still
     * adds the zone prefix on top.
     */
    public void initFunItems(final List<DeviceItem> deviceItems)
    {
        if (deviceItems.size() > 1) {
            final String name = String.format(Locale.CHINA, "%s%d", getDisplayName(), deviceIndex);
            setDisplayName(name);
            setUniqueName(name);
        }
    }

    @Override
    public String uniqueName()
    {
        // With a zone named "Floor1" and a base name "Light2", this gives "Floor1-Light2"; with no
        // zone, or a blank zone name, it gives the base name alone.
        return zone != null && StringUtils.isNotBlank(zone.uniqueName())
                ? String.format("%s-%s", zone.uniqueName(), super.uniqueName()) : super.uniqueName();
    }

    @Override
    public int compareTo(final DeviceItem another)
    {
        // A lower sequence sorts first, and a null argument counts as smaller than this item.
        return another == null ? 1 : this.getSequence() - another.getSequence();
    }
}
