/*
 * Common display contract for conditions: device label, readable text and ordering sequence.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.model;

public interface AutomationCondition {
    String getDevice();

    String getCondition();

    int getSequence();
}
