/*
 * Defines the local SQLite schema of three tables, named by the operator classes' TABLE constants.
 * The file name comes from the caller.
 */
package la.iok.hzsvn.lewin.smarthome.data.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库, 每个网关的每个用户一个("mac_用户名"): 报警设备、防区和报警信息
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. All columns are text except datetime,
        // and the information table has no primary key, so insertRow never replaces its rows.
        db.execSQL("create table " + OperateAlarmDevices.TABLE + " (owner text, devicekey text primary key, devicename text,"
                + " devicecode text, pluginid text, zonecode text, plugincode text, isalarm text, isselect text)");
        db.execSQL("create table " + OperateDefences.TABLE + " (defenceid text primary key, name text, defences text,"
                + " isenable text, labelid text)");
        db.execSQL("create table " + OperateInformation.TABLE + " (message text, datetime integer, over7 text, isread text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
