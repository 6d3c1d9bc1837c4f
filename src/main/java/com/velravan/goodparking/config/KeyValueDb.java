/*
 * Stores string values under string keys in SQLite tables, one table per namespace, each with id,
 * key and value columns and an index on key. Public methods open the shared connection mDb lazily
 * through the inner helper. They build SQL by concatenating the table name, so names must be valid
 * SQL identifiers. The helper's create and open callbacks set mDb themselves and use the same
 * table methods to keep a system log table.
 */
package com.velravan.goodparking.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyledor.lib.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KeyValueDb {

    /**
     * Passing null as the name makes SQLiteOpenHelper keep the database only in memory, so its
     * contents are gone once it is closed.
     */
    public final static String IN_MEMORY_DB_NAME = null;

    /**
     * Each constructor call overwrites this, so it holds the most recently created instance, which
     * may already be closed.
     */
    private static KeyValueDb sLastKeyValueDb;

    public static KeyValueDb getLastInstance() {
        return sLastKeyValueDb;
    }

    public final static String DATE_STRING_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String DEFAULT_TABLE_NAME = "default";

    public KeyValueDb(Context context, String dbName) {
        mHelper = new DatabaseHelper(context, dbName);
        sLastKeyValueDb = this;
    }

    /**
     * Requires mDb to be open; a second call throws a NullPointerException, which is why close()
     * checks first.
     */
    public void closeDb() {
        mDb.close();
        mDb = null;
    }

    public void close() {
        if (mDb != null) {
            closeDb();
        }
        mHelper.close();
        // Clears the static reference only when no newer instance has replaced it.
        if (this == sLastKeyValueDb) {
            sLastKeyValueDb = null;
        }
    }

    /**
     * The first use opens the connection, which also runs the helper's callbacks; true means
     * sqlite_master lists a table with exactly this name.
     */
    public boolean existsKeyValueTable(String tableName) {
        if (mDb == null) {
            mDb = mHelper.getWritableDatabase();
        }
        Cursor cursor = mDb.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] { tableName });
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                return count > 0;
            } else {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<String> getKeyValueTables() {
        if (mDb == null) {
            mDb = mHelper.getWritableDatabase();
        }
        // Every table name is read, including SQLite's own such as sqlite_sequence; only names
        // with the system prefix are left out.
        Cursor cursor = mDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            final List<String> tbNames;
            if (cursor == null || cursor.getCount() == 0) {
                tbNames = new ArrayList<String>();
            } else {
                tbNames = new ArrayList<String>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String tbName = cursor.getString(0);
                    if (!tbName.startsWith(DatabaseHelper.SYS_TABLE_PREFIX))
                        tbNames.add(tbName);
                }
            }
            return tbNames;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * existsKeyValueTable opens mDb before execSQL runs. The key column is not unique, so setValue
     * itself keeps one row per key. Returning this allows chained calls.
     */
    public KeyValueDb createKeyValueTable(String tableName) {
        if (!existsKeyValueTable(tableName)) {
            String createSql = "CREATE TABLE " + tableName
                    + "('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'key' VARCHAR(100) , 'value' text)";
            String indexOnKey = "CREATE INDEX " + tableName + "_key_index ON " + tableName + "(key)";
            mDb.execSQL(createSql);
            mDb.execSQL(indexOnKey);
        }
        return this;
    }

    public void dropKeyValueTable(String tableName) {
        if (existsKeyValueTable(tableName)) {
            mDb.execSQL("DROP TABLE " + tableName);
        }
    }

    public void clearKeyValueTable(String tableName) {
        if (existsKeyValueTable(tableName)) {
            mDb.execSQL("DELETE FROM " + tableName);
        }
    }

    /**
     * Only a null table name falls back to the default table and creates it; a named table must
     * already exist. value must be non-null, because its toString() is what gets stored.
     */
    public void setValue(String tableName, String key, Object value) {
        if (mDb == null) {
            mDb = mHelper.getWritableDatabase();
        }
        if (tableName == null) {
            tableName = DEFAULT_TABLE_NAME;
            createKeyValueTable(tableName);
        }

        // Select, then write: a new key is inserted with a null id so AUTOINCREMENT assigns one,
        // otherwise every row with that key is updated. Example: setValue("t", "n", 5) inserts
        // ("n", "5"), and a later call with 6 turns it into "6".
        Cursor cursor = mDb.rawQuery("SELECT id FROM " + tableName + " WHERE key = ?", new String[] { key });
        if (cursor == null || cursor.getCount() == 0) {
            mDb.execSQL("INSERT INTO " + tableName + " VALUES(null, ?, ?)", new Object[] { key, value.toString() });
        } else {
            mDb.execSQL("UPDATE " + tableName + " SET value=? WHERE key=?", new Object[] { value.toString(), key });
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * An exception while opening or querying is printed and leaves cursor null, so defValue is
     * returned, as it is for a missing table or key. If several rows match, the first one returned
     * wins.
     */
    public String getValue(String tableName, String key, String defValue) {
        Cursor cursor = null;
        try {
            if (mDb == null) {
                mDb = mHelper.getWritableDatabase();
            }

            if (tableName == null) {
                tableName = DEFAULT_TABLE_NAME;
            }
            if (!existsKeyValueTable(tableName)) {
                return defValue;
            }

            cursor = mDb.rawQuery("SELECT value FROM " + tableName + " WHERE key = ?", new String[] { key });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (cursor == null || cursor.getCount() == 0) {
                return defValue;
            } else {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getValueAsInteger(String tableName, String key, int defValue) {
        // The default takes the same text path: with no stored value and defValue -1, "-1" is
        // parsed back to -1. Stored text that is not an integer throws NumberFormatException.
        return Integer.parseInt(getValue(tableName, key, Integer.toString(defValue)));
    }

    /**
     * Null until a method or a helper callback supplies a database; closeDb() resets it.
     */
    private SQLiteDatabase mDb = null;

    private final DatabaseHelper mHelper;

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /** 数据库表的创建版本号 */
        public static final int VERSION_CODE = 2;
        /** 系统表的前缀 */
        public static final String SYS_TABLE_PREFIX = "db_sys_";
        /** LOG表: db_sys_log */
        public static final String SYS_TABLE_LOG = SYS_TABLE_PREFIX + "log";
        // LOG表的key
        public static final String SYS_KEY_CREATE_VERSION = "CreateVersion";
        /**
         * Log table keys: the schema version written at creation and the time of the latest open.
         */
        public static final String SYS_KEY_LAST_OPEN_TIME = "LastOpenTime";

        public DatabaseHelper(Context context, String name) {
            // SQLiteOpenHelper compares VERSION_CODE with the file's stored version to decide
            // whether onUpgrade runs.
            super(context, name, null, VERSION_CODE);
        }

        /**
         * mDb is assigned first because the outer getWritableDatabase call has not returned yet;
         * otherwise the table methods would try to open the database again from inside this
         * callback.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // may simply create the currently used tables and indexes. Versions upgrades are handled by onUpgrade
            mDb = db;

            createKeyValueTable(SYS_TABLE_LOG);
            setValue(SYS_TABLE_LOG, SYS_KEY_CREATE_VERSION, Integer.valueOf(VERSION_CODE));
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            mDb = db;
            // A missing CreateVersion entry reads as -1, and opening is aborted with an exception;
            // a different positive version is only logged.
            int steadyVersion = getValueAsInteger(SYS_TABLE_LOG, SYS_KEY_CREATE_VERSION, -1);
            if (steadyVersion < 0) {
                throw new IllegalArgumentException("This db's createVersionCode is negative.");
            }
            if (steadyVersion != VERSION_CODE) {
                LogUtil.d(KeyValueDb.class.getSimpleName(), String.format("This db's createVersionCode(%d) is not equal to this class's(%d)", steadyVersion, VERSION_CODE));
            }

            // Overwrites the previous value, formatted with DATE_STRING_FORMAT down to
            // milliseconds.
            setValue(SYS_TABLE_LOG, SYS_KEY_LAST_OPEN_TIME, new SimpleDateFormat(DATE_STRING_FORMAT).format(new Date()));
        }

        /**
         * Runs once for any version increase. The table named by AppData.TABLE_NAME is renamed
         * aside, recreated, refilled by column position, given a sqlite_sequence value of 3, and
         * then the copy is dropped. The rename must come first because the new table reuses the
         * name, and the drop must come last because its rows are read before it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mDb = db;

            // Rebuild the AppData table through a temporary copy
            if (oldVersion < newVersion) {
                final String sql = "ALTER TABLE '" + AppData.TABLE_NAME + "' RENAME TO '_Appdata_temp'";
                mDb.execSQL(sql);

                final String sql1 = "CREATE TABLE '" + AppData.TABLE_NAME + "' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'key' VARCHAR(100) , 'value' text)";
                mDb.execSQL(sql1);

                final String sql2 = "INSERT INTO '" + AppData.TABLE_NAME + "' SELECT * FROM '_Appdata_temp'";
                mDb.execSQL(sql2);

                final String sql3 = "UPDATE 'sqlite_sequence' SET seq = 3 WHERE name ='" + AppData.TABLE_NAME + "'";
                mDb.execSQL(sql3);

                final String sql4 = "" + "DROP TABLE '_Appdata_temp'";
                mDb.execSQL(sql4);
            }
        }

    }
}
