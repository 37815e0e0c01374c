package com.android.launcher3.provider;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.android.launcher3.util.Logger;
import com.android.launcher3.util.ThreadpoolManager;

import java.util.ArrayList;

public class DBManager {

    /**
     * Applies the batch to ManagerAppProvider on the same queue as the single writes, so the
     * writes keep their order.
     */
    public static void doSql(final Context context, final ArrayList<ContentProviderOperation> ops) {
        ThreadpoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is read later on the pool thread, so the caller must not change it
                    // after this call. Failures are only logged and never reach the caller.
                    context.getContentResolver().applyBatch(ManagerAppProvider.AUTHORITY, ops);
                } catch (Exception e) {
                    Logger.e("DBManager", "doSql " + e);
                }
            }
        });
    }
}
