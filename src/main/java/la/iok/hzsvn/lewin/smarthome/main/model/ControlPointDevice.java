/*
 * Ties a zone and a device from the device model to one control point item as a fixed triple: the
 * fields are set only in the constructor and are only read afterwards.
 */
package la.iok.hzsvn.lewin.smarthome.main.model;

import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;

public class ControlPointDevice
{
    private Zone zone;
    private Device device;
    private PointItem pointItem;

    /**
     * The arguments are stored as given, with no null checks.
     */
    public ControlPointDevice(final Zone zone, final Device device, final PointItem pointItem)
    {
        this.zone = zone;
        this.device = device;
        this.pointItem = pointItem;
    }

    public Zone getZone()
    {
        return zone;
    }

    public Device getDevice()
    {
        return device;
    }

    public PointItem getPointItem()
    {
        return pointItem;
    }
}
