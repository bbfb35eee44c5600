/*
 * An enum that declares no constants, so no value of this type can exist.
 */
package la.iok.hzsvn.lewin.smarthome.common;

public enum MyCommand {
    ;
}
