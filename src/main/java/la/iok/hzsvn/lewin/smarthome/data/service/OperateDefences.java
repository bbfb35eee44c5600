/*
 * Inserts and deletes defence rows, keyed by defenceid.
 */
package la.iok.hzsvn.lewin.smarthome.data.service;

/**
 * 防区表: defences 是防区内设备的key, 形如",key1,key2"
 */
public class OperateDefences extends DatabaseOperator {
    static final String TABLE = "defences";

    public OperateDefences() {
        super(TABLE, "defenceid", "name", "defences", "isenable", "labelid");
    }

    public void insert(String defenceId, String name, String defences, String isEnable, String labelId) {
        // Inserting an existing defenceid again replaces its row through insertRow's conflict
        // handling.
        insertRow(defenceId, name, defences, isEnable, labelId);
    }

    public void delete(String defenceId) {
        // Deleting an unknown id changes nothing.
        database().delete(TABLE, "defenceid = ?", new String[]{defenceId});
    }
}
