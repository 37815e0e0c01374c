/*
 * Constructor-only base helper: subclasses supply the database name and version, and the default
 * cursor factory is used.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * Opens the database without localized collators (no android_metadata locale table).
 */
public abstract class NoLocaleSQLiteHelper extends SQLiteOpenHelper {
    public NoLocaleSQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
        // setOpenParams exists only from Android P, so older versions open with the default flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOpenParams(new SQLiteDatabase.OpenParams.Builder()
                    .addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS).build());
        }
    }
}
