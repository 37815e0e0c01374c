/*
 * Keeps a table of managed-app records, keyed by package, both in memory and in a content
 * provider, and drives the screen lock from time-mode state. init must run first: it stores the
 * application context, starts the listener service, creates the singleton and binds the
 * float-window service whose binder carries lock and unlock calls. Record changes update the map
 * at once, write the provider on a pool thread or in one batch, broadcast an icon refresh for each
 * package and post a message for the provider change listener. Lock decisions read the end time
 * and screen model from TimeModeManager. They fall back to starting LockScreenActivity when the
 * overlay binder is missing or throws.
 */
package com.android.launcher3.manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherProvider;
import com.android.launcher3.LauncherProviderChangeListener;
import com.android.launcher3.LockScreenActivity;
import com.android.launcher3.LockScreenInterface;
import com.android.launcher3.accessibility.FloatWindowService;
import com.android.launcher3.accessibility.ListenerAppService;
import com.android.launcher3.debug.CustomDialog;
import com.android.launcher3.debug.DebugInfoActivity;
import com.android.launcher3.debug.SearchAppCanUseActivity;
import com.android.launcher3.model.ConfigManager;
import com.android.launcher3.model.TimeConfig;
import com.android.launcher3.provider.DBManager;
import com.android.launcher3.provider.ManagerAppProvider;
import com.android.launcher3.provider.ManagerAppProvider.ManagementColumns;
import com.android.launcher3.util.ActivityUtil;
import com.android.launcher3.util.KToast;
import com.android.launcher3.util.Logger;
import com.android.launcher3.util.PermissionUtil;
import com.android.launcher3.util.Preconditions;
import com.android.launcher3.util.SystemUtils;
import com.android.launcher3.util.ThreadpoolManager;
import com.android.launcher3.util.UIExecutor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LauncherManager {

    private static boolean DEBUG_MODEL = false;

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile LauncherManager mInstance;
    /**
     * Application context stored by init; the constructor and the database load read it, so it
     * must be set before the first getInstance call.
     */
    private static Context mContext;

    public final static int LOCK_SCREEN_TIME_UP = 1;


    /**
     * Null until FloatWindowService connects and again after it disconnects; lockScreen and
     * relockScreen then start LockScreenActivity instead, and unlockScreen skips the remote call.
     */
    private LockScreenInterface floatWindowHandle;
    //controller dialog
    public static CustomDialog mCustomDialog = null;
    public static int mStartSendCount = 0;

    /**
     * Passed to mListenerHandler as its callback, so messages from notifyListeners reach the
     * listener set by setLauncherProviderChangeListener.
     */
    private final LauncherProvider.ChangeListenerWrapper mListenerWrapper =
            new LauncherProvider.ChangeListenerWrapper();

    /**
     * Created in the constructor with no explicit looper, so it uses the looper of the thread that
     * first calls getInstance, and listener callbacks run there.
     */
    private Handler mListenerHandler;

    public static final String TAG = "LauncherManager";
    /**
     * Starts unlocked; written by the runnable posted in lockScreen and by unlockScreen, and read
     * by isForceLock and updateLockScreenDelay.
     */
    private int lockScreenMode = ColumnDef.LockScreen.MODE_UNLOCK;


    private boolean interceptSystemSetting = true;

    /**
     * In-memory mirror of the provider table keyed by package name; add, update and remove change
     * it before the provider write, and the startup load merges stored rows into it with putAll.
     */
    private ArrayMap<String, ManagementInfo> appInfo;//package name  --> ManageInfo


    private TimeModeManager timeModeManager;

    public static KToast mKToast = null;

    /**
     * Held only in memory, with no provider or preference write.
     */
    private int mCoinNum;

    /**
     * Activity class that jumpSetting starts; init(Application) sets it to Launcher.
     */
    private static Class mSettingActivity;

    public static void setDebugModel(boolean debugModel) {
        DEBUG_MODEL = debugModel;
    }

    /**
     * Same as the two-argument init with Launcher as the setting activity.
     */
    public static void init(Application application) {
        init(application, Launcher.class);
    }

    public static void init(Application application, Class settingActivity) {
        LauncherManager.mContext = application;
        ActivityUtil.getInstance().init(application);
        Logger.init(application);
        Intent intent = new Intent(LauncherManager.mContext, ListenerAppService.class);
        // On Android O and later a service started from the background must use
        // startForegroundService, and the service then has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherManager.mContext.startForegroundService(intent);
        } else {
            LauncherManager.mContext.startService(intent);
        }

        LauncherManager.mSettingActivity = settingActivity;

        // The singleton is created only after mContext is set, because the constructor passes the
        // context to TimeModeManager and starts the database load.
        LauncherManager.getInstance();
        // The lock overlay's handle, held while FloatWindowService is bound.
        LauncherManager.mContext.bindService(new Intent(LauncherManager.mContext, FloatWindowService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Converts the raw binder to the AIDL proxy; every later lock and unlock
                        // call through floatWindowHandle uses it.
                        getInstance().floatWindowHandle = LockScreenInterface.Stub.asInterface(service);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        getInstance().floatWindowHandle = null;
                    }
                }, Context.BIND_AUTO_CREATE);
    }

    public static LauncherManager getInstance() {
        if (mInstance == null) {
            synchronized (LauncherManager.class) {
                if (mInstance == null) {
                    mInstance = new LauncherManager();
                }
            }
        }
        return mInstance;
    }

    public String getSettingActivityName() {
        if (mSettingActivity != null) {
            return mSettingActivity.getName();
        }
        return null;
    }

    /**
     * Runs once, through getInstance; the map is created before loadManagementAppInfoFromDB, so
     * the asynchronous result always has a map to merge into.
     */
    private LauncherManager() {
        mListenerHandler = new Handler(mListenerWrapper);
        timeModeManager = TimeModeManager.getInstance(getContext());
        appInfo = new ArrayMap<>();
        loadManagementAppInfoFromDB();
    }

    public boolean isInterceptSystemSetting() {
        return interceptSystemSetting;
    }

    public void setInterceptSystemSetting(boolean interceptSystemSetting) {
        this.interceptSystemSetting = interceptSystemSetting;
    }

    /**
     * Returns null for a null or empty name or for an untracked package; it reads only the map, so
     * rows still loading from the database are not yet found.
     */
    public ManagementInfo getManageAppInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        if (appInfo.containsKey(packageName)) {
            return appInfo.get(packageName);
        }
        return null;
    }

    /**
     * Must run on the UI thread; only one listener is kept, and a new call replaces the previous
     * one.
     */
    public void setLauncherProviderChangeListener(LauncherProviderChangeListener listener) {
        Preconditions.assertUIThread();
        mListenerWrapper.mListener = listener;
    }

    protected void notifyListeners() {
        // Posts an empty message instead of calling the listener directly, so the listener runs
        // later on the handler's thread.
        mListenerHandler.sendEmptyMessage(1);
    }


    /**
     * A null info is ignored and an empty package name throws; a package already in the map goes
     * to updatePackageInfo. For a new package the map changes first, the row id is fetched
     * synchronously through the provider's call method on the calling thread, and only the insert
     * runs on the pool thread.
     */
    public void addPackageInfo(ManagementInfo info) {
        if (info == null) return;
        if (TextUtils.isEmpty(info.getPackageName())) {
            throw new NullPointerException("app packagename must not null");
        }
        if (TextUtils.isEmpty(info.getPackageName())) return;
        if (!appInfo.containsKey(info.getPackageName())) {
            appInfo.put(info.getPackageName(), info);

            final ContentValues contentValues = new ContentValues();
            // The provider generates the new row id and returns it in a Bundle under EXTRA_VALUE;
            // it becomes the _ID of the inserted row.
            Bundle values = mContext.getContentResolver().call(
                    ManagerAppProvider.DatabaseHelper.CONTENT_URI,
                    ManagerAppProvider.METHOD_GENERATENEWITEMID, null, null);
            long id = values.getLong(ManagerAppProvider.EXTRA_VALUE);
            contentValues.put(ManagementColumns._ID, id);
            contentValues.put(ManagementColumns.PACKAGENAME, info.getPackageName());
            contentValues.put(ManagementColumns.USE_TYPE, info.getUseType());
            contentValues.put(ManagementColumns.LOCK, info.getLock());
            contentValues.put(ManagementColumns.ENDTIMESTAMP, info.getUseEndTimeStamp());

            // The insert is asynchronous, so the broadcast and listener message below can run
            // before the row exists; the map, not the provider, holds the current state.
            ThreadpoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mContext.getContentResolver().insert(ManagerAppProvider.DatabaseHelper.CONTENT_URI, contentValues);
                }
            });

            refreshLauncherIconWidget(info.getPackageName());

            notifyListeners();
            Logger.e(TAG, "addPackageInfo");
        } else {
            updatePackageInfo(info);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get the
     * ACTION_UPDATE_ICON intent with the package extra.
     */
    public void refreshLauncherIconWidget(String packagename) {

        //更新UI
        Intent intent = new Intent(Constants.ACTION_UPDATE_ICON);
        intent.putExtra(Constants.EXTRA_PACKAGE, packagename);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Replaces or adds the map entry without checking membership. The provider update matches rows
     * on the package column and leaves _ID out of the values, so the row keeps its id.
     */
    public void updatePackageInfo(final ManagementInfo managementInfo) {
        if (managementInfo == null) return;
        if (TextUtils.isEmpty(managementInfo.getPackageName())) {
            throw new NullPointerException("app packagename must not null");
        }

        appInfo.put(managementInfo.getPackageName(), managementInfo);
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ManagementColumns.PACKAGENAME, managementInfo.getPackageName());
        contentValues.put(ManagementColumns.USE_TYPE, managementInfo.getUseType());
        contentValues.put(ManagementColumns.LOCK, managementInfo.getLock());
        contentValues.put(ManagementColumns.ENDTIMESTAMP, managementInfo.getUseEndTimeStamp());

        ThreadpoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mContext.getContentResolver().update(ManagerAppProvider.DatabaseHelper.CONTENT_URI, contentValues,
                        "package=?", new String[]{managementInfo.getPackageName()});

            }
        });

        refreshLauncherIconWidget(managementInfo.getPackageName());

        notifyListeners();
        Logger.e(TAG, "updatePackageInfo");
    }

    /**
     * Does nothing for an untracked package, so the delete, broadcast and notification happen only
     * for packages in the map.
     */
    public void removePackageInfo(final String packageName) {
        if (appInfo.containsKey(packageName)) {
            appInfo.remove(packageName);
            ThreadpoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mContext.getContentResolver().delete(ManagerAppProvider.DatabaseHelper.CONTENT_URI,
                            "package=?", new String[]{packageName});
                }
            });
            refreshLauncherIconWidget(packageName);
            notifyListeners();
            Logger.e(TAG, "removePackageInfo");
        }
    }

    /**
     * Builds one batch: an update for each package already in the map and an insert with a newly
     * generated id for the rest. Each package is put in the map inside the loop, so a repeat is
     * seen as known. Example: [A, A] with A untracked gives insert(A) then update(A), and the map
     * holds the second A.
     */
    public void addPackageInfoList(List<ManagementInfo> managementInfoList) {
        if (managementInfoList == null) return;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (ManagementInfo info : managementInfoList) {
            if (appInfo.containsKey(info.getPackageName())) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put(ManagementColumns.PACKAGENAME, info.getPackageName());
                contentValues.put(ManagementColumns.USE_TYPE, info.getUseType());
                contentValues.put(ManagementColumns.LOCK, info.getLock());
                contentValues.put(ManagementColumns.ENDTIMESTAMP, info.getUseEndTimeStamp());
                ops.add(ContentProviderOperation.newUpdate(ManagerAppProvider.DatabaseHelper.CONTENT_URI)
                        .withValues(contentValues)
                        .withSelection("package=?", new String[]{info.getPackageName()})
                        .build());
            } else {
                final ContentValues contentValues = new ContentValues();
                //获取id 插入
                Bundle values = mContext.getContentResolver().call(
                        ManagerAppProvider.DatabaseHelper.CONTENT_URI,
                        ManagerAppProvider.METHOD_GENERATENEWITEMID, null, null);
                long id = values.getLong(ManagerAppProvider.EXTRA_VALUE);
                contentValues.put(ManagementColumns._ID, id);
                contentValues.put(ManagementColumns.PACKAGENAME, info.getPackageName());
                contentValues.put(ManagementColumns.USE_TYPE, info.getUseType());
                contentValues.put(ManagementColumns.LOCK, info.getLock());
                contentValues.put(ManagementColumns.ENDTIMESTAMP, info.getUseEndTimeStamp());

                ops.add(ContentProviderOperation.newInsert(ManagerAppProvider.DatabaseHelper.CONTENT_URI)
                        .withValues(contentValues)
                        .build());
            }
            appInfo.put(info.getPackageName(), info);
            refreshLauncherIconWidget(info.getPackageName());
        }
        // No listener message and no doSql call when nothing was built, i.e. for an empty list;
        // otherwise listeners get one message for the whole batch, posted before doSql is called.
        if (ops.size() > 0) {
            notifyListeners();
            DBManager.doSql(mContext, ops);
        }
    }

    /**
     * Skips untracked packages; each removed package gets its own icon broadcast and one delete in
     * a shared batch. Example: ["a","b"] with only "a" tracked gives one delete, one broadcast and
     * one listener message.
     */
    public void removePackageInfoList(List<String> packageNames) {
        if (packageNames == null) return;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (String packageName : packageNames) {
            if (appInfo.containsKey(packageName)) {
                appInfo.remove(packageName);
                refreshLauncherIconWidget(packageName);
                ops.add(ContentProviderOperation.newDelete(ManagerAppProvider.DatabaseHelper.CONTENT_URI)
                        .withSelection("package=?", new String[]{packageName})
                        .build());
            }
        }
        if (ops.size() > 0) {
            notifyListeners();
            DBManager.doSql(mContext, ops);
        }
    }

    /**
     * subscribeOn applies to the source wherever it appears in the chain, so the query in map runs
     * on the io scheduler and onNext runs on the main thread. Any exception thrown while building
     * the map, such as a missing column from getColumnIndexOrThrow, reaches onError, where it is
     * only logged and the map stays as it was.
     */
    private void loadManagementAppInfoFromDB() {
        Observable.just("")
                .map(new Function<String, ArrayMap>() {
                    @Override
                    public ArrayMap apply(String s) throws Exception {
                        ArrayMap<String, ManagementInfo> appInfo = new ArrayMap<>();
                        Cursor c = mContext.getContentResolver().query(ManagerAppProvider.DatabaseHelper.CONTENT_URI,
                                null, null, null, null);
                        int packageNameIndex = c.getColumnIndexOrThrow(ManagementColumns.PACKAGENAME);
                        int useTypeIndex = c.getColumnIndexOrThrow(ManagementColumns.USE_TYPE);
                        int lockIndex = c.getColumnIndexOrThrow(ManagementColumns.LOCK);
                        int endTimeStampIndex = c.getColumnIndexOrThrow(ManagementColumns.ENDTIMESTAMP);
                        String packageName = null;
                        while (c.moveToNext()) {
                            packageName = c.getString(packageNameIndex);
                            int useType = c.getInt(useTypeIndex);
                            int lock = c.getInt(lockIndex);
                            long endTimeStamp = c.getLong(endTimeStampIndex);

                            ManagementInfo managementInfo = new ManagementInfo();
                            managementInfo.setPackageName(packageName);
                            managementInfo.setUseType(useType);
                            managementInfo.setLock(lock);
                            managementInfo.setUseEndTimeStamp(endTimeStamp);
                            // When the table holds two rows with the same package, the later row
                            // read wins.
                            appInfo.put(packageName, managementInfo);
                        }
                        c.close();
                        return appInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayMap arrayMap) {
                        appInfo.putAll(arrayMap);
                        Logger.e(TAG, "onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes alter later lookups here
     * without touching the provider.
     */
    public ArrayMap<String, ManagementInfo> getAppInfo() {
        return appInfo;
    }

    /**
     * Posted through UIExecutor; NEW_TASK lets a non-Activity context start it, and CLEAR_TOP
     * finishes activities above an existing Launcher instead of stacking a new one.
     */
    public void backLauncherHome(final Context context) {
        UIExecutor.postRunable(new Runnable() {
            @Override
            public void run() {
                Intent launcherIntent = new Intent(context, Launcher.class);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherIntent);
            }
        });
    }

    /**
     * Same as backLauncherHome(Context), with the tip text put under DIALOG_STRING_KEY_VALUE.
     */
    public void backLauncherHome(final Context context, final String dialogTipString) {
        UIExecutor.postRunable(new Runnable() {
            @Override
            public void run() {
                Intent launcherIntent = new Intent(context, Launcher.class);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcherIntent.putExtra(Constants.DIALOG_STRING_KEY_VALUE, dialogTipString);
                context.startActivity(launcherIntent);
            }
        });
    }

    /**
     * Same as backLauncherHome(Context), with the dialog type put under DIALOG_KEY_VALUE.
     */
    public void backLauncherHome(final Context context, final int dialogType) {
        UIExecutor.postRunable(new Runnable() {
            @Override
            public void run() {
                Intent launcherIntent = new Intent(context, Launcher.class);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcherIntent.putExtra(Constants.DIALOG_KEY_VALUE, dialogType);
                context.startActivity(launcherIntent);
            }
        });
    }


    /**
     * Starts the class that init stored in mSettingActivity, with the same flags as
     * backLauncherHome.
     */
    public void jumpSetting(final Context context) {
        UIExecutor.postRunable(new Runnable() {
            @Override
            public void run() {
                Intent launcherIntent = new Intent(context, mSettingActivity);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherIntent);
            }
        });
    }

    public int getLockScreenMode() {
        return lockScreenMode;
    }

    /**
     * 永久锁死
     *
     * @param context
     */
    public void forceLockScreenForever(Context context) {
        forceLockScreen(context, 0);
    }

    /**
     * 锁屏
     * if passed 0
     * that
     * 永远
     */
    public void forceLockScreen(Context context, long time) {
        lockScreen(context, ColumnDef.LockScreen.MODE_FORCE_LOCK);
        if (time > 0) {
            timeModeManager.updateLockScreenEndTime(System.currentTimeMillis() + time * 1000);
        } else {
            timeModeManager.updateLockScreenEndTime(0);
        }
    }

    /**
     * Locks with MODE_NORMAL and leaves the stored end time as it was.
     */
    public void lockScreenNormal(Context context) {
        lockScreen(context, ColumnDef.LockScreen.MODE_NORMAL);
    }

    /**
     * After 200 ms on the UI executor it records the mode. It uses the overlay when
     * PermissionUtil.hasPermission holds, the binder is connected and SystemUtils.isHW and isHONOR
     * are both false. Otherwise it starts LockScreenActivity, unless ConfigManager already reports
     * the lock screen. A RemoteException from the overlay also starts the activity, but without
     * that ConfigManager check.
     */
    private void lockScreen(final Context context, @ColumnDef.LockScreen.LockScreenMode final int mode) {
        UIExecutor.postRunableDelay(new Runnable() {
            @Override
            public void run() {
                lockScreenMode = mode;
                if (PermissionUtil.hasPermission(getContext())
                        && floatWindowHandle != null
                        && !SystemUtils.isHW() && !SystemUtils.isHONOR()) {
                    try {
                        Logger.e(TAG, "floatWindowHandle lockScreen");
                        floatWindowHandle.lockScreen();
                    } catch (RemoteException e) {
                        Logger.e(TAG, "lockScreen float window RemoteException" + e.getMessage());
                        Intent launcherIntent = new Intent(context, LockScreenActivity.class);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launcherIntent);
                    }
                } else {
                    Logger.e(TAG, "lockScreen activity");
                    if (!ConfigManager.getInstance().isLockScreen()) {
                        Intent launcherIntent = new Intent(context, LockScreenActivity.class);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launcherIntent);
                    }
                }
            }
        }, 200);
    }

    /**
     * Writes end time -1 at once, then on the UI executor finishes LockScreenActivity only when it
     * is the top activity. It then asks a connected overlay to unlock, clears ConfigManager's lock
     * flag and resets the mode. A RemoteException is printed, and the later steps still run.
     */
    public void unlockScreen() {
        Logger.e(TAG, "unlockScreen");
        timeModeManager.updateLockScreenEndTime(-1);
        UIExecutor.postRunable(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.getInstance().getTopActivity() != null
                        && ActivityUtil.getInstance().getTopActivity() instanceof LockScreenActivity) {
                    ActivityUtil.getInstance().getTopActivity().finish();
                }
                if (floatWindowHandle != null) {
                    try {
                        floatWindowHandle.unlockScreen();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                ConfigManager.getInstance().setLockScreen(false);
                lockScreenMode = ColumnDef.LockScreen.MODE_UNLOCK;
            }
        });
    }

    /**
     * MODE_REST counts as forced along with MODE_FORCE_LOCK; MODE_NORMAL and MODE_UNLOCK both give
     * false.
     */
    public boolean isForceLock() {
        return lockScreenMode == ColumnDef.LockScreen.MODE_FORCE_LOCK || lockScreenMode == ColumnDef.LockScreen.MODE_REST;
    }

    public void setCurrentWorkMode(@ColumnDef.TimeManager.TimeMode int workMode) {
        timeModeManager.setCurrentWorkModel(workMode);
    }

    public void addWorkMode(TimeConfig config) {
        timeModeManager.addWorkModeConfig(config);
    }


    public int canUse(String packageName) {
        return timeModeManager.canUse(packageName);
    }


    /**
     * Each SAFE_APP entry is a regular expression that must match the whole package name, because
     * Pattern.matches anchors both ends; the first match returns true.
     */
    public boolean isSafePackageName(String packageName) {
        for (int i = 0; i < Constants.SAFE_APP.length; i++) {
            if (Pattern.matches(Constants.SAFE_APP[i], packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same whole-name regular expression match as isSafePackageName, over SYSTEM_APP.
     */
    public boolean isSystemPackageName(String packageName) {
        for (int i = 0; i < Constants.SYSTEM_APP.length; i++) {
            if (Pattern.matches(Constants.SYSTEM_APP[i], packageName)) {
                return true;
            }
        }
        return false;
    }


    public static Context getContext() {
        return mContext;
    }


    /**
     * Applies the lock or unlock the current state calls for, and returns true when the screen
     * ends up locked. The checks run in order, and the first that applies decides: getExitState
     * true unlocks; a normal lock already shown is kept; a force or rest lock type is decided by
     * its end time; otherwise the time-region check decides.
     */
    public synchronized boolean updateLockScreenDelay() {
        Log.i("lock_zzzzzzzz", "1");
        if (LauncherManager.getInstance().getExitState()) {
            LauncherManager.getInstance().unlockScreen();
            return false;
        }

        // An already shown normal lock is left in place and reported as locked without a new lock
        // request.
        if (ConfigManager.getInstance().isLockScreen() && LauncherManager.getInstance().getLockScreenMode() == ColumnDef.LockScreen.MODE_NORMAL) {
            return true;
        }
        if (timeModeManager.getLockScreenType() == ColumnDef.LockScreen.MODE_FORCE_LOCK
                || timeModeManager.getLockScreenType() == ColumnDef.LockScreen.MODE_REST) {
            Log.i("lock_zzzzzzzz", "2");
            long time = timeModeManager.getLockScreenEndTime();
            Logger.e(TAG, "updateLockScreen" + "\t" + time + "\t" + System.currentTimeMillis());
            // End time 0 means no end, so a lock from forceLockScreenForever is reapplied on every
            // call; a future end time also keeps the forced lock. An end time exactly equal to the
            // current millisecond matches neither branch, and the method returns false without
            // acting.
            if (time == 0 || time > System.currentTimeMillis()) {
                Log.i("lock_zzzzzzzz", "3");
                LauncherManager.getInstance().lockScreen(getContext(), ColumnDef.LockScreen.MODE_FORCE_LOCK);
                return true;
            } else if (time < System.currentTimeMillis()) {
                Log.i("lock_zzzzzzzz", "4");
                Logger.e(TAG, LauncherManager.getInstance().getLockScreenMode() + "\t"
                        + LauncherManager.getInstance().timeModeManager.getCurrentScreenModel());
                if (timeModeManager.getCurrentScreenModel() != ColumnDef.LockScreen.MODE_NORMAL
                        && timeModeManager.getCurrentScreenModel() != ColumnDef.LockScreen.MODE_UNLOCK) {

                    Logger.e(TAG, "lockScreen");
                    LauncherManager.getInstance().lockScreen(getContext(),
                            timeModeManager.getCurrentScreenModel());
                    Log.i("lock_zzzzzzzz", "5");
                    return true;
                } else {
                    LauncherManager.getInstance().unlockScreen();
                    return false;
                }
            }
        } else {
            Log.i("lock_zzzzzzzz", "6");

            Logger.e(TAG, "inTimeRegionTolockScreen");

            // Inside the time region the screen unlocks. Outside it, the screen locks with the
            // current model.
            if (timeModeManager.inTimeRegionTolockScreen()) {
                LauncherManager.getInstance().unlockScreen();
                return false;
            }
            LauncherManager.getInstance().lockScreen(getContext(),
                    timeModeManager.getCurrentScreenModel());
            return true;
        }
        return false;
    }


    /**
     * Like lockScreen, but it leaves lockScreenMode unchanged and skips the device and
     * ConfigManager checks. Delay 0 only posts the work. It starts LockScreenActivity when the
     * overlay is unavailable or throws.
     */
    public void relockScreen() {
        Logger.e(TAG, "relockScreen");
        UIExecutor.postRunableDelay(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtil.hasPermission(getContext())
                        && floatWindowHandle != null) {
                    try {
                        floatWindowHandle.lockScreen();
                    } catch (RemoteException e) {
                        Intent launcherIntent = new Intent(getContext(), LockScreenActivity.class);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(launcherIntent);
                    }
                } else {
                    Intent launcherIntent = new Intent(getContext(), LockScreenActivity.class);
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(launcherIntent);
                }
            }
        }, 0);
    }

    public void changeUninstallEnable(boolean enable) {
        timeModeManager.updateUninstallEnabled(enable);
    }


    public boolean getUninstallEnable() {
        return timeModeManager.getUninstallEnable();
    }

    /**
     * While this is true, updateLockScreenDelay unlocks and returns false on every call.
     */
    public boolean getExitState() {
        return timeModeManager.isExitProtect();
    }

    public void changeExitState(boolean state) {
        timeModeManager.setExitProtect(state);
    }

    public int getCoinNum() {
        return mCoinNum;
    }

    public void setCoinNum(int num) {
        mCoinNum = num;
    }

    /**
     * Unlike the methods that post through UIExecutor, this adds no NEW_TASK flag, so it needs a
     * context that can start an activity without one, such as an Activity.
     */
    public void jumpDebugInfo(Context context) {
        Intent intent = new Intent(context, DebugInfoActivity.class);
        context.startActivity(intent);
    }

    public void jumpSearchAppCanUse(Context context) {
        Intent intent = new Intent(context, SearchAppCanUseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts a fixed external component by explicit package and class name in a new task;
     * startActivity throws ActivityNotFoundException when that component is not installed.
     */
    public void openApplication(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("cn.tellazo.bzshchild",
                "cn.tellazo.bzshchild.ui.SplashActivity"));
        intent.setData(Uri.parse("cn.tellazo.bzshchild.ui.SplashActivity"));
        context.startActivity(intent);
    }
}
