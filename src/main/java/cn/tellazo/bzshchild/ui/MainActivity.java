/*
 * Hosts the app's four-tab home screen and sets up its background services. initComponents builds
 * the tabs, checks whether notifications are on, requests storage and location permissions,
 * configures the Beta upgrade dialog, and starts the location service. The "TimeSwitch" preference
 * sets the LauncherManager intercept flag in initComponents, onResume and onNewIntent.
 * LauncherManager's exit state is shared with OpenServiceActivity and the upgrade dialog listener,
 * and onBackPressed reads it. Once location permission is granted, the location service is started
 * at most once, both at init and each time the "location" bus posts "1".
 */
package cn.tellazo.bzshchild.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentTabHost;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.TellazoApplication;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.service.MyLocationService;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.Logger;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.mvp.presenter.MainPresenter;
import cn.tellazo.bzshchild.utils.WindowPermissionCheck;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.launcher3.manager.LauncherManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.imageselector.utils.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Describe:首页
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity<MainPresenter> {

    /**
     * Filled in initComponents. Tabs are added in array order, so tab i shows tabHostText[i],
     * tabHostImg[i] and fragments[i].
     */
    private FragmentTabHost tabHost;
    private String TAG = "111";

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read again on each resume, defaulting to false, so a change made
        // elsewhere applies when this screen returns to the front.
        if (SPUtils.getInstance().getBoolean("TimeSwitch", false)) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
        } else {
            LauncherManager.getInstance().setInterceptSystemSetting(false);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same TimeSwitch rule as onResume, for an intent delivered while the activity is
        // still alive.
        if (SPUtils.getInstance().getBoolean("TimeSwitch", false)) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
        } else {
            LauncherManager.getInstance().setInterceptSystemSetting(false);
        }
    }
    @Override
    protected void initComponents() {
        // Both branches reset the exit state to false, so back presses start out going to the
        // launcher home until something sets the state to true.
        if (SPUtils.getInstance().getBoolean("TimeSwitch", false)) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
            LauncherManager.getInstance().changeExitState(false);
        } else {
            LauncherManager.getInstance().setInterceptSystemSetting(false);
            LauncherManager.getInstance().changeExitState(false);
        }
        ImmersionBar.with(this).init();
        tabHost = findViewById(R.id.tab_host);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The loop indexes tabHostText and tabHostImg with the same i, so both arrays need at
        // least fragments.length entries (four each now).
        int count = fragments.length;
        DKUserManager.getUserToken().getAccessToken();
        /* 设置每个 tab item 的文字，图片和它将要显示的Fragment */
        Log.d("MainActivity", "token:" + DKUserManager.getUserToken());
        for (int i = 0; i < count; i++) {
            // The label text doubles as the tab tag, which is what onTabChanged receives as tabId.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabHostText[i])
                    .setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, fragments[i], null);
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                tabHost.getCurrentView().setSelected(true);
                switch (tabId) {
                    case "首页":
                        break;
                    case "攻略":
                        break;
                    case "我的":
                        break;
                }
                Logger.e(tabId);

            }
        });
        // The result is an int: 1 means enabled and 0 means disabled; any other value is reported
        // as a failed check. The method is called a second time only when the first result is not
        // 1.
        if (JPushInterface.isNotificationEnabled(TellazoApplication.getContext().getApplicationContext()) == 1) {
            Logger.e("通知开启");
        } else if (JPushInterface.isNotificationEnabled(TellazoApplication.getContext().getApplicationContext()) == 0) {
            ToastUtils.showLong("通知关闭,请打开通知");
        } else {
            ToastUtils.showShort("通知检测失败");
        }

        // RxPermissions emits a single true only when all three permissions are granted; any
        // denial gives false and the toast.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Logger.e("权限开启成功");
                        } else {
                            ToastUtils.showShort("权限开启失败，请前往设置开启相关权限");
                        }
                    }
                });
        // Every Beta field is assigned before Beta.init further down, so the values are already
        // set when init runs.
        Beta.autoCheckUpgrade = true;//设置自动检查更新

        Beta.upgradeCheckPeriod = 60 * 1000;//设置自动检查软件更新的周期为1分钟

        Beta.initDelay = 1000;//设置启动延迟为1秒

        Beta.largeIconId = R.mipmap.ic_logo;//设置大图标

        Beta.smallIconId = R.mipmap.ic_logo;//设置小图标

        Beta.defaultBannerId = R.mipmap.ic_logo;//设置更新弹窗默认展示的banner

        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);//设置应用安装包下载路径

        // The dialog listener's onResume looks up beta_confirm_button in this layout, so that id
        // has to stay in it.
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;

        Beta.showInterruptedStrategy = true;  //设置下载中断时的弹窗是否显示

        Beta.canShowUpgradeActs.add(MainActivity.class); //设置可以显示弹窗的 Activity

        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {

            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                // 注：可通过这个回调方式获取布局的控件，如果设置了id，可通过findViewById方式获取，如果设置了tag，可通过findViewWithTag
                Log.e(TAG, "onCreate------------");
                // While the upgrade dialog exists the exit state is true, so onBackPressed no
                // longer sends the user to the launcher home; onDestroy sets it back to false.
                LauncherManager.getInstance().changeExitState(true);

            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.e(TAG, "onStart------------");

            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.e(TAG, "onResume------------");
                // This runs on every resume of the dialog, so the confirm label is set again each
                // time. If the id were missing, button would be null and setText would throw.
                AppCompatButton button = view.findViewById(R.id.beta_confirm_button);
                button.setText("立即更新");

            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.e(TAG, "onPause------------");

            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.e(TAG, "onStop------------");

            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.e(TAG, "onDestory------------");
                LauncherManager.getInstance().changeExitState(false);

            }
        };

        Beta.init(getApplicationContext(), false);

        // The observer is tied to this activity's lifecycle. Only the exact string "1" triggers
        // startLocation, and any other value is ignored.
        LiveDataBus.get().with("location", String.class).observe(this, s -> {
            if (!StringUtils.isEmptyString(s) && "1".equals(s)) {
                startLocation();
            }
        });
        // Runs once at init as well, so the service can start without waiting for a bus message.
        startLocation();
    }

    /**
     * Asks for coarse and fine location. Only when both are granted does it check whether
     * MyLocationService is already running, and it calls startService only if it is not, so
     * repeated calls never start a second copy. A denial does nothing; errors are only printed.
     */
    private void startLocation() {
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            boolean running = WindowPermissionCheck.isServiceRunning(MainActivity.this,
                                    MyLocationService.class.getName());
                            if (!running) {
                                Intent intent = new Intent(MainActivity.this, MyLocationService.class);
                                startService(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean hasPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        if (Build.VERSION.SDK_INT > 19) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Treats a non-empty usage-stats result, queried from epoch 0 to now with INTERVAL_BEST, as
     * proof that usage access is granted. Below API 22 the list stays null, so the method returns
     * false.
     */
    private boolean isUsageStatsServiceOpen() {
        List<UsageStats> usageStatsList = null;
        if (Build.VERSION.SDK_INT >= 22) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long currentTime = System.currentTimeMillis();
            usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, currentTime);
        }
        if (usageStatsList != null && !usageStatsList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These arrays are parallel to tabHostImg and fragments by index, so reorder or extend all
     * three together.
     */
    private String[] tabHostText = {"首页", "攻略", "平台活动", "我的"};
    private int[] tabHostImg = {
            R.drawable.ic_tab_home, R.drawable.ic_tab_method,R.drawable.ic_tab_platform_activity,
            R.drawable.ic_tab_user
    };
    private Class[] fragments = {HomeFragment.class, MethodFragment.class,PlatformActivityFragment.class,
            UserFragment.class};

    /**
     * Inflated with a null parent because the TabSpec indicator takes the view. The image and
     * label come from the same index, which keeps them matched.
     */
    private View getTabItemView(int index) {
        View tabItem = getLayoutInflater().inflate(R.layout.tab_item_view, null);
        ImageView imageView = tabItem.findViewById(R.id.imageview);
        imageView.setImageResource(tabHostImg[index]);
        TextView textView = tabItem.findViewById(R.id.textview);
        textView.setText(tabHostText[index]);
        return tabItem;
    }

    /**
     * super is never called, so back never finishes this activity. With expire "1" nothing happens
     * at all. Otherwise it goes to the launcher home unless the exit state is true.
     */
    @Override
    public void onBackPressed() {
        if (!DKUserManager.getUserInfo().getExpire().equals("1")) {
            if (!LauncherManager.getInstance().getExitState()) {
                LauncherManager.getInstance().backLauncherHome(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled.
        if (requestCode == 2) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
            // Calling onResume directly applies the TimeSwitch rule again, so the intercept flag
            // ends up as that preference says, overriding the true set just above when the
            // preference is off.
            onResume();
            if (!isUsageStatsServiceOpen()) {
                ToastUtils.showShort("请在设置界面开启");
            }
        }
    }
}
