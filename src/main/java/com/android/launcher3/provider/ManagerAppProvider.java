/*
 * Keeps one SQLite table of per-package management rows (package, use type, lock flag, end
 * timestamp) and serves it through the ContentProvider query, insert, update and delete calls,
 * plus a call() method that hands out new row ids. Query, insert, update and delete each first run
 * createDbIfNotExists, which lazily builds the nested DatabaseHelper and makes sure the table
 * exists. The helper owns the database and an in-memory max-id counter. The table and where clause
 * come from LauncherProvider.SqlArguments, built from the URI and selection. A successful insert,
 * and every update and delete, notifies observers of the URI it was given.
 */
package com.android.launcher3.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherProvider;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.NoLocaleSQLiteHelper;

/**
 * manager AppProvider
 */
public class ManagerAppProvider extends ContentProvider {
    public static final String TAG = "ManagerAppProvider";
    /**
     * Not final: set in onCreate to the package name plus ".management", and read by
     * DatabaseHelper.CONTENT_URI when that class is initialized, so that value depends on onCreate
     * having run first.
     */
    public static String AUTHORITY;
    /**
     * Stays null until createDbIfNotExists builds it; after that it is shared by every provider
     * call on any thread.
     */
    protected DatabaseHelper mOpenHelper;
    public static final String METHOD_GENERATENEWITEMID = "generateNewItemId";
    public static final String EXTRA_VALUE = "value";
    public static final String TABLE_NAME = "management_info";
    public static final int SCHEMA_VERSION = 2;
    /**
     * SharedPreferences key set to true each time the helper's onCreate builds a fresh table.
     */
    public static final String EMPTY_DATABASE_CREATED = "EMPTY_MANAGEMENT_DATABASE_CREATED";
    @Override
    public boolean onCreate() {
        AUTHORITY = (getContext().getApplicationInfo().packageName + ".management").intern();
        createDbIfNotExists();
        return true;
    }

    public static class ManagementColumns {
        public static final String _ID = "_id";
        public static final String PACKAGENAME = "package";
        public static final String USE_TYPE = "use_type";
        public static final String LOCK = "lock";
        public static final String ENDTIMESTAMP = "endtimestamp";
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The table must exist before the query builder touches it; this is a no-op once the
        // helper exists.
        createDbIfNotExists();
        LauncherProvider.SqlArguments args = new LauncherProvider.SqlArguments(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor result = qb.query(db, projection, args.where, args.args, null, null, sortOrder);
        // Registering the request URI lets this cursor see the notifyChange calls made by insert,
        // update and delete for that same URI.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        LauncherProvider.SqlArguments args = new LauncherProvider.SqlArguments(uri, null, null);
        // Only the URI is parsed here, with no selection, so the type is a single item exactly
        // when the URI alone yields a where clause, and a directory otherwise.
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        } else {
            return "vnd.android.cursor.item/" + args.table;
        }
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        createDbIfNotExists();
        LauncherProvider.SqlArguments args = new LauncherProvider.SqlArguments(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(args.table, null, contentValues);
        // A negative row id means SQLite rejected the row; null is returned and no observers are
        // notified.
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, inserting into .../management_info with new row id 7 returns
        // .../management_info/7.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        createDbIfNotExists();
        LauncherProvider.SqlArguments args = new LauncherProvider.SqlArguments(uri, selection, selectionArgs);

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.delete(args.table, args.where, args.args);
        // Observers are notified even when no rows matched and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        createDbIfNotExists();
        LauncherProvider.SqlArguments args = new LauncherProvider.SqlArguments(uri, selection, selectionArgs);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.update(args.table, contentValues, args.where, args.args);
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        switch (method) {
            case METHOD_GENERATENEWITEMID:
                Bundle result = new Bundle();
                result.putLong(EXTRA_VALUE, mOpenHelper.generateNewItemId());
                return result;
            default:
                return super.call(method, arg, extras);
        }
    }

    /**
     * Shares the helper's synchronized counter with the call() path, so ids from both routes never
     * collide in this process.
     */
    public long generateNewItemId() {
        return mOpenHelper.generateNewItemId();
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the IF NOT EXISTS create
     * also restores the table if the database file exists without it.
     */
    protected synchronized void createDbIfNotExists() {
        if (mOpenHelper == null) {
            mOpenHelper = new DatabaseHelper(getContext(), "management.db", SCHEMA_VERSION);
            mOpenHelper.createEmptyDBIFNotExists(mOpenHelper.getWritableDatabase());
        }
    }

    public static class DatabaseHelper extends NoLocaleSQLiteHelper {
        public static final String TAG = "DatabaseHelper";
        /**
         * Content:// style URL for this table
         */
        public static final Uri CONTENT_URI  = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        private final Context mContext;
        /**
         * -1 means the counter has not been loaded yet; generateNewItemId refuses to hand out ids
         * while it is negative.
         */
        private long mMaxItemId = -1;

        public DatabaseHelper(Context context, String dbName, int dbVersion) {
            super(context, dbName, dbVersion);
            mContext = context;
            // getWritableDatabase inside initIds may trigger onCreate or onUpgrade, which set the
            // counter themselves; the -1 check then skips the second read.
            initIds();
        }

        protected void initIds() {
            // In the case where neither onCreate nor onUpgrade gets called, we read the maxId from
            // the DB here
            if (mMaxItemId == -1) {
                mMaxItemId = initializeMaxItemId(getWritableDatabase());
            }
        }

        private long initializeMaxItemId(SQLiteDatabase db) {
            return getMaxId(db, TABLE_NAME);
        }

        // Returns the largest id in the table
        static long getMaxId(SQLiteDatabase db, String table) {
            // MAX(_id) returns a single row, so id remains -1 only when the cursor is null or
            // empty, which is treated as fatal below.
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }
            // Throwing here keeps the counter from ever being initialized to the -1 sentinel.
            if (id == -1) {
                throw new RuntimeException("Error: could not query max id in " + table);
            }
            return id;
        }

        /**
         * Checks sqlite_master for a row whose tbl_name equals the argument; the cursor is closed
         * in the finally block before the result is returned.
         */
        private boolean tableExists(String tableName) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(
                    true, "sqlite_master", new String[] { "tbl_name" },
                    "tbl_name = ?", new String[] { tableName },
                    null, null, null, null, null);
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                cursor.close();
            }
            return false;
        }

        /**
         * Runs when the helper opens a database without this table, and also from createEmptyDB
         * after a drop; either way the counter is reread from the new, empty table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Set the max id to initial state.
            mMaxItemId = 1;
            // Create the tables and any indices.
            addManagementTable(db, false);

            // Fetch the max id from the db, while we have the lock
            mMaxItemId = initializeMaxItemId(db);

            // Mark empty DB flag for loading the default database.
            Utilities.getPrefs(mContext).edit().putBoolean(EMPTY_DATABASE_CREATED, true).commit();
        }

        /**
         * Creates one or more tables for internally used storage.
         */
        private void addManagementTable(SQLiteDatabase db, boolean ifNotExists) {
            // False, as used by onCreate, makes CREATE TABLE fail if the table already exists;
            // true, as used by createEmptyDBIFNotExists, makes it a no-op.
            String ifNotExistsText = ifNotExists ? " IF NOT EXISTS " : "";
            // Column names match ManagementColumns; because _id is INTEGER PRIMARY KEY, SQLite
            // assigns the id when an insert omits it.
            db.execSQL("CREATE TABLE " + ifNotExistsText + TABLE_NAME + " (" +
                    "_id INTEGER PRIMARY KEY," +
                    "package TEXT," +
                    "use_type INTEGER NOT NULL DEFAULT 0," +
                    "lock INTEGER NOT NULL DEFAULT 0," +
                    "endtimestamp LONG NOT NULL DEFAULT 0" +
                    ");");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every upgrade first drops and rebuilds the table, so all existing rows are discarded
            // and the counter is reset through onCreate.
            createEmptyDB(db);
            if (oldVersion == 1 && newVersion == 2){
                db.execSQL("alter table ["+TABLE_NAME+"] add [ManagementColumns.ENDTIMESTAMP] long");
                return;
            }
        }

        public void createEmptyDB(SQLiteDatabase db) {
            // The drop and the rebuild share one transaction object, which is committed only after
            // onCreate returns.
            try (LauncherDbUtils.SQLiteTransaction t = new LauncherDbUtils.SQLiteTransaction(db)) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
                t.commit();
            }
        }

        public void createEmptyDBIFNotExists(SQLiteDatabase db) {
            try (LauncherDbUtils.SQLiteTransaction t = new LauncherDbUtils.SQLiteTransaction(db)) {
                // Lets the provider repair a missing table on first use without touching existing
                // rows.
                addManagementTable(db, true);
                t.commit();
            }
        }

        /**
         * Generates a new ID to use for an object in your database. This method should be only
         * called from the {@link ManagerAppProvider#call(String, String, Bundle)} for a
         * thread-safe id generation.
         */
        public synchronized long generateNewItemId() {
            // Guards against handing out ids before initIds or onCreate has loaded the current
            // maximum.
            if (mMaxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            // Pre-increment: if the largest stored id is 5, this call returns 6 and the next
            // returns 7.
            mMaxItemId += 1;
            return mMaxItemId;
        }

        public void checkId(String table, ContentValues values) {
            // Raises the counter to at least the supplied _id, so ids that come from outside are
            // never handed out again; the table argument is not used.
            mMaxItemId = Math.max(values.getAsLong(ManagementColumns._ID), mMaxItemId);
        }
    }

}
