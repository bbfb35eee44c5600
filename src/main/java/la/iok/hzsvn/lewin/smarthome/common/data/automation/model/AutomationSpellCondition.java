/*
 * Declares an empty class with no fields or methods.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.model;

public class AutomationSpellCondition {
}
