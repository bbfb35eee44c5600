/*
 * A SystemException subtype whose only constructor passes its description message to the parent.
 */
package la.iok.hzsvn.lewin.smarthome.device.model;

import la.iok.hzsvn.share.tools.exception.SystemException;

public class DevicePropertyListenerDuplicateException extends SystemException {
    public DevicePropertyListenerDuplicateException(String description) {
        super(description);
    }
}
