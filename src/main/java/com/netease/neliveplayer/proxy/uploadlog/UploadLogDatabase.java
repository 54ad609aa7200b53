/*
 * Stores upload log entries in a private SQLite table and keeps no more than five rows after each
 * insert. Every public method is synchronized. Each one opens the database lazily when no
 * connection is held, and returns a fallback value if opening fails: nothing, -1, null or false.
 * insertLog trims the oldest rows before it adds a new one. lastInsertId reads the row id of the
 * latest insert on the current connection. queryAllLogs returns rows newest first, and deleteLog
 * removes one row by id. close drops the connection, so the next call opens it again.
 */
package com.netease.neliveplayer.proxy.uploadlog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.neliveplayer.PlayerSdk;

import java.util.ArrayList;
import java.util.List;

public class UploadLogDatabase {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UploadLogDatabase instance;
    private SQLiteDatabase database;

    /**
     * queryAllLogs reads columns by position, so this column order (id, sdkInfo, sdkLog, status,
     * createTime) must stay as it is; status is 0 when no value is given.
     */
    private final String createTableSql =
            "CREATE TABLE IF NOT EXISTS upload_log(id INTEGER PRIMARY KEY autoincrement,sdkInfo TEXT,sdkLog VARCHAR,status INTEGER DEFAULT 0,createTime TEXT)";

    public static UploadLogDatabase getInstance() {
        if (instance == null) {
            synchronized (UploadLogDatabase.class) {
                if (instance == null) {
                    instance = new UploadLogDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Only called from synchronized methods, so two threads never open the connection at the same
     * time; returns true at once when a connection is already held.
     */
    private boolean openDatabase() {
        if (database != null) {
            return true;
        }

        boolean success = true;
        try {
            // Opens or creates the file in the app's private storage.
            database = PlayerSdk.getContext().openOrCreateDatabase("live_player_sdk.db",
                    Context.MODE_PRIVATE, null);

            // Runs on every fresh open; IF NOT EXISTS keeps an existing table and its rows.
            database.execSQL(createTableSql);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return database != null && success;
    }

    public final synchronized void close() {
        if (database == null) {
            return;
        }

        // Clearing the field after closing makes the next public call reopen the database.
        database.close();
        database = null;
    }

    public final synchronized void insertLog(UploadLogEntry mUploadLogEntry) {
        if (database == null) {
            if (!openDatabase()) {
                return;
            }
        }
        //判断当前的日志数据是否已大于最大值，如果大于，删除最旧数据，保留最新日志数据
        Cursor cursor = null;
        try {
            // Trim rule: ids are read newest first, and with more than 4 rows every id below the
            // 4th newest is deleted. With ids 1..7 the 4th is 4, so 1..3 go, 4..7 stay, and the
            // insert brings the count to 5.
            int count_succ = 4;
            int count_success = 3;
            cursor = database.rawQuery("SELECT id FROM upload_log ORDER BY id DESC",null);
            if (cursor != null && cursor.getCount() > count_succ) {
                cursor.moveToPosition(count_success);
                int deleteId = cursor.getInt(0);
                database.delete("upload_log",
                        "id < ?", new String[] { deleteId+"" });
            }
            // Values are bound in order to the four columns; id is assigned by autoincrement.
            database.execSQL("INSERT INTO upload_log(sdkInfo,sdkLog,status,createTime) VALUES(?,?,?,?)",
                    new Object[] {mUploadLogEntry.sdkInfo, mUploadLogEntry.sdkLog,
                            mUploadLogEntry.status, mUploadLogEntry.createTime});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final synchronized int lastInsertId() {
        if (database == null) {
            if (!openDatabase()) {
                return -1;
            }
        }

        int last_insert_rowid = -1;
        Cursor cursor = null;

        try {
            // SQLite reports the last inserted row id for this connection, so the value belongs to
            // the latest insertLog only while the connection stays open; it is -1 if the query
            // throws.
            cursor = database.rawQuery("SELECT last_insert_rowid()", null);

            cursor.moveToFirst();
            last_insert_rowid = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return last_insert_rowid;
    }

    public final synchronized List<UploadLogEntry> queryAllLogs() {
        if (database == null) {
            if (!openDatabase()) {
                return null;
            }
        }
        List<UploadLogEntry> logs = null;
        Cursor cursor = null;

        try {
            // If this query throws, logs stays null and null is returned; an empty table gives an
            // empty list.
            cursor = database.rawQuery("SELECT * FROM upload_log ORDER BY id DESC",null);
            logs = new ArrayList<UploadLogEntry>();
            while (cursor.moveToNext()) {
                UploadLogEntry entry = new UploadLogEntry();
                entry.id = cursor.getInt(0);
                entry.sdkInfo = cursor.getString(1);
                entry.sdkLog = cursor.getString(2);
                entry.status = cursor.getInt(3);
                entry.createTime = cursor.getString(4);
                logs.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;
    }

    public final synchronized boolean deleteLog(int id) {
        if (database == null) {
            if (!openDatabase()) {
                return false;
            }
        }
        boolean succ = false;
        try {
            // True only when a row with that id existed and was removed; an unknown id gives
            // false.
            succ = database.delete("upload_log",
                    "id = ?", new String[]{ id + "" }) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succ;
    }
}
