/*
 * Base class for single-table access: each subclass fixes a table name and a column order. Every
 * operation fetches the writable database from SystemRuntime at the moment it is called.
 */
package la.iok.hzsvn.lewin.smarthome.data.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;

/**
 * 一张表的操作; 数据库在使用时才从SystemRuntime取得(登录时才打开)
 */
abstract class DatabaseOperator {
    private final String table;
    /**
     * This order is the order of the values passed to insertRow.
     */
    private final String[] columns;

    DatabaseOperator(String table, String... columns) {
        this.table = table;
        this.columns = columns;
    }

    SQLiteDatabase database() {
        return SystemRuntime.getInstance().getDatabaseHelper().getWritableDatabase();
    }

    /**
     * 按列的顺序插入一行
     */
    protected void insertRow(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // values must have at least columns.length entries, otherwise this throws
            // ArrayIndexOutOfBoundsException; extra entries are ignored.
            row.put(columns[i], values[i]);
        }
        // With CONFLICT_REPLACE, a row whose primary key already exists is replaced rather than
        // rejected.
        database().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor select(String where, String orderBy) {
        // where is used as literal SQL with no bound arguments.
        return database().query(table, null, where, null, null, null, orderBy);
    }

    public Cursor selectAll() {
        return select(null, null);
    }

    /**
     * 把whereColumn为whereValue的行的column改为value
     */
    public void update(String column, String value, String whereColumn, String whereValue) {
        ContentValues row = new ContentValues();
        row.put(column, value);
        database().update(table, row, whereColumn + " = ?", new String[]{whereValue});
    }
}
