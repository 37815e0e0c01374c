/*
 * Wraps XLog so that logs go only to dated files under the app's external cache directory, using a
 * custom line format. Each log call does nothing until init has run.
 */
package com.android.launcher3.util;

import android.content.Context;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.Flattener2;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

public class Logger {

    private static boolean init;
    public static final boolean DEBUGGABLE = false;

    // Log file lifetime in seconds
    public static final int MAX_TIME = 2 * 24 * 60 * 60;


    public static void init(Context context){
        // Files are named by date, never backed up, and deleted once older than MAX_TIME; 2 days
        // is 172800 seconds, and the 1000L factor converts it to 172,800,000 ms.
        XLog.init(
                LogLevel.ALL,
                new Printer[]{new FilePrinter.Builder(context.getExternalCacheDir().getAbsolutePath()+ File.separator+"xlog"+File.separator).fileNameGenerator(new DateFileNameGenerator()).backupStrategy(new NeverBackupStrategy()).cleanStrategy(new FileLastModifiedCleanStrategy(MAX_TIME * 1000L))
                        .flattener(new CustomFlattener()).build()}
                );
        // Set only after XLog.init returns, so a failing init leaves every log call a no-op.
        init = true;
    }

    public static class CustomFlattener implements Flattener2 {
        @Override
        public CharSequence flatten(long timeMillis, int level, String tag, String message) {
            // The level is printed as XLog's integer constant, not as a name; the time uses
            // TimeUtils.DATE_FORMAT_ALL.
            return String.format("time = %s level = %d TAG = %s MSG:%s", TimeUtils.getTime(timeMillis,TimeUtils.DATE_FORMAT_ALL), level, tag, message);
        }
    }

    public static void d(String TAG,String msg){
        // Messages logged before init are silently dropped rather than queued.
        if(init){
            XLog.tag(TAG).d(msg);
        }
    }


    public static void i(String TAG,String msg){
        if(init){
            XLog.tag(TAG).i(msg);
        }
    }

    public static void e(String TAG,String msg){
        if(init){
            XLog.tag(TAG).e(msg);
        }
    }

    public static void v(String TAG,String msg){
        if(init){
            XLog.tag(TAG).v(msg);
        }
    }

}
