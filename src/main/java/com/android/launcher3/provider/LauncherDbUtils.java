package com.android.launcher3.provider;

import android.database.sqlite.SQLiteDatabase;

public class LauncherDbUtils {

    /**
     * Begins a transaction; close() ends it, keeping the changes only if commit() was called.
     */
    public static class SQLiteTransaction implements AutoCloseable {
        private final SQLiteDatabase mDb;

        public SQLiteTransaction(SQLiteDatabase db) {
            mDb = db;
            db.beginTransaction();
        }

        public void commit() {
            // Only marks success, and the commit happens in close(). Without this call, close()
            // rolls the changes back.
            mDb.setTransactionSuccessful();
        }

        @Override
        public void close() {
            mDb.endTransaction();
        }
    }
}
