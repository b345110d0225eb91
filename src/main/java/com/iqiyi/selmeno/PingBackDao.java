/*
 * Stores pingback records in one SQLite table from the shared PingBackDbHelper. insert saves
 * plugin, event name and timestamp. queryPingBacks rebuilds PingBackData per plugin. deleteBatch
 * removes rows whose creation time matches the given records' timestamps, and deleteByPlugin
 * removes a plugin's rows. The timestamp is what links a stored row to an in-memory record.
 * getSchema supplies the CREATE TABLE statement that the helper runs when it first creates the
 * database.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iqiyi.qiyipingback.base.PingBackData;

import java.util.LinkedList;

/**
 * 存储PingBack数据。
 */

public class PingBackDao implements TableSchema {

    private static final String TABLE_NAME = "PingBackTable";

    /**
     * 存储PB使用的插入
     *
     * @param plugin       插件名称
     * @param pingBackData 请求数据
     * @return id or -1 if error
     */
    public long insert(String plugin, PingBackData pingBackData) {
        // The event name goes into the url column and the timestamp into the create-time column.
        // SQLiteDatabase.insert returns -1 on failure, and a thrown exception also yields -1.
        SQLiteDatabase db = PingBackDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pingback_plugin", plugin);
        values.put("pingback_url", pingBackData.getEventName());
        values.put("pingback_create_time", pingBackData.getTimestamp());
        try {
            return db.insert(TABLE_NAME, "_id", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 将PB从表中清理
     *
     * @param plugin 插件标识
     */
    public void deleteByPlugin(String plugin) {
        SQLiteDatabase db = PingBackDbHelper.getInstance().getWritableDatabase();
        // String.valueOf turns a null plugin into the text "null" for the where argument.
        db.delete(TABLE_NAME, "pingback_plugin=?", new String[]{String.valueOf(plugin)});
    }

    /**
     * 批量删除
     */
    public long deleteBatch(String plugin, LinkedList<PingBackData> list) {
        SQLiteDatabase db = PingBackDbHelper.getInstance().getWritableDatabase();
        try {
            // Rows are picked by create-time alone; the result is the number of deleted rows, or
            // -1 when the delete throws.
            return db.delete(TABLE_NAME, "pingback_create_time IN(" + buildIdList(list) + ")", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Timestamps are joined with commas, so records stamped 1000 and 1001 give "1000,1001"; a null
     * or empty list gives null.
     */
    String buildIdList(LinkedList<PingBackData> list) {
        String result = null;
        if (list != null && list.size() > 0) {
            LinkedList<Long> id = new LinkedList<>();
            for (PingBackData data : list) {
                id.add(data.getTimestamp());
            }
            result = TextUtils.join(",", id);
        }
        return result;
    }

    @SuppressLint("DigitDetector")
    public LinkedList<PingBackData> queryPingBacks(String plugin) {
        SQLiteDatabase db = PingBackDbHelper.getInstance().getReadableDatabase();
        LinkedList<PingBackData> objPools = new LinkedList<>();
        Cursor cursor = null;
        cursor = db.query(TABLE_NAME, null, "pingback_plugin=?", new String[]{String.valueOf(plugin)}, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                if (TextUtils.isEmpty(cursor.getString(3))) {
                    continue;
                }
                if (!TextUtils.isDigitsOnly(cursor.getString(3))) {
                    continue;
                }
                PingBackData data = null;
                try {
                    // Long.parseLong throws NumberFormatException for digit strings beyond the
                    // long range; it is caught here and data stays null.
                    data = new PingBackData.Builder().setEventName(cursor.getString(2)).setTimestamp(Long.parseLong(cursor.getString(3))).build();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                objPools.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return objPools;
    }

    @Override
    public String getSchema() {
        // Column order fixes the indexes queryPingBacks reads: _id 0, plugin 1, url 2, create time
        // 3. Reordering columns breaks those reads.
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(_ID);
        sb.append(" INTEGER PRIMARY KEY,");
        sb.append(PINGBACK_PLUGIN);
        sb.append(" INTEGER,");
        sb.append(PINGBACK_URL);
        sb.append(" TEXT,");
        sb.append(PINGBACK_CREATE_TIME);
        sb.append(" TEXT,");
        sb.append(PINGBACK_EXTEND1);
        sb.append(" TEXT,");
        sb.append(PINGBACK_EXTEND2);
        sb.append(" TEXT,");
        sb.append(PINGBACK_EXTEND3);
        sb.append(" INTEGER");
        sb.append(")");
        return sb.toString();
    }

    private static final String _ID = "_id";
    private static final String PINGBACK_PLUGIN = "pingback_plugin";
    private static final String PINGBACK_URL = "pingback_url";
    private static final String PINGBACK_CREATE_TIME = "pingback_create_time";
    private static final String PINGBACK_EXTEND1 = "pingback_extend1";
    private static final String PINGBACK_EXTEND2 = "pingback_extend2";
    private static final String PINGBACK_EXTEND3 = "pingback_extend3";
}
