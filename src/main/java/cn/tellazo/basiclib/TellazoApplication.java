/*
 * Runs the app-wide setup once per process in onCreate. It also keeps the Application as a static
 * Context for code that has no Context of its own, such as DKUserManager's preference lookups. The
 * static context is set before any library is initialised, and every library is set up before a
 * screen or request can use it.
 */
package cn.tellazo.basiclib;

import android.app.Application;
import android.content.Context;

import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback;
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.TaskErrorCallBack;
import cn.tellazo.basiclib.widget.loadsir.WishErrorCallback;
import cn.tellazo.basiclib.widget.loadsir.callback.HomeRewardEmptyCallBack;
import cn.tellazo.basiclib.widget.loadsir.callback.HomeTaskEmptyCallBack;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.usharesdk.share.ShareTools;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.launcher3.floatingwindow.FloatPermissionDetectView;
import cn.tellazo.basiclib.setting.SystemSettingActivity;
import com.android.launcher3.manager.LauncherManager;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app: sets up routing, the activity stack, the load-state pages, the launcher core, sharing
 * and push before any screen opens.
 */
public class TellazoApplication extends Application {

    /**
     * Null until onCreate runs. It then holds the Application itself, so it outlives every screen
     * and is not tied to any one of them.
     */
    private static Context context;

    /**
     * The one permission-guide overlay on screen, if any.
     */
    public static FloatPermissionDetectView mFloatPermissionDetectView;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext() is non-null for all code running after this line. This
        // includes DKUserManager and BaseApi's token interceptor, which read preferences through
        // it.
        context = this;
        Utils.init(this);
        ARouter.init(this);
        // Registers seven load-state page callbacks in one builder chain, ended by commit().
        LoadSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .addCallback(new NormalEmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TaskErrorCallBack())
                .addCallback(new WishErrorCallback())
                .addCallback(new HomeRewardEmptyCallBack())
                .addCallback(new HomeTaskEmptyCallBack())
                .commit();
        LauncherManager.init(this, SystemSettingActivity.class);
        ShareTools.init(this);
        JPushInterface.init(this);
        // crash report first: MainActivity's Beta.init (upgrades) runs on top of it
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }
}
