/*
 * Inserts alarm information rows; datetime is passed as a string into the integer-typed column.
 */
package la.iok.hzsvn.lewin.smarthome.data.service;

/**
 * 报警信息表: datetime 毫秒时间, over7 为'1'表示已超过7天
 */
public class OperateInformation extends DatabaseOperator {
    static final String TABLE = "information";

    public OperateInformation() {
        super(TABLE, "message", "datetime", "over7", "isread");
    }

    public void insert(String message, String datetime, String over7, String isRead) {
        // With no primary key, every insert adds a new row.
        insertRow(message, datetime, over7, isRead);
    }
}
