/*
 * Empty class with no members, state or behaviour.
 */
package la.iok.hzsvn.lewin.smarthome.smart.service;

public class DeviceSmartSocketSpinnerAdapter {
}
