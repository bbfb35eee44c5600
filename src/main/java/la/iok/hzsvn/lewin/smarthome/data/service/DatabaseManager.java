/*
 * Singleton that runs maintenance on the local database through OperateInformation.
 */
package la.iok.hzsvn.lewin.smarthome.data.service;

import android.content.ContentValues;

import java.util.concurrent.TimeUnit;

/**
 * 本地数据库的维护
 */
public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 把7天以前的报警信息标记为over7
     */
    public void initDataInformation() {
        ContentValues row = new ContentValues();
        row.put("over7", "1");
        // The cutoff is now minus 7 × 86,400,000 = 604,800,000 ms. Older rows get over7 set to
        // "1"; newer rows are left unchanged.
        long before = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
        new OperateInformation().database().update(OperateInformation.TABLE, row, "datetime < ?",
                new String[]{String.valueOf(before)});
    }
}
