/*
 * Entry screen that picks the first real screen after a fixed delay. A launch that is not the task
 * root finishes at once and starts nothing. Otherwise it starts the Qiniu token holder, fetches
 * banner data into ConfigsManager, and starts a timer. When the timer fires, it opens the guide
 * while "use_guide" is unset or true, otherwise the main screen for a logged-in user, or the
 * bind-device screen. The guide branch also registers this app's package with LauncherManager.
 */
package cn.tellazo.bzshchild.ui;

import api.HomeServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.common.qiniu.QiniuTokenHolder;
import cn.tellazo.basiclib.pojo.home.GuideResponse;
import cn.tellazo.basiclib.setting.EmptyPresenter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ConfigsManager;
import cn.tellazo.basiclib.util.Logger;
import cn.tellazo.bzshchild.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.ManagementInfo;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initComponents() {
        // Returning here skips the token init, the banner fetch and the timer, so no navigation
        // happens from this instance.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // The init callback is empty and nothing waits for it.
        QiniuTokenHolder.getInstance().init(() -> {
        });

        // The banner response is stored in ConfigsManager and failures are ignored; navigation
        // runs off the timer and does not wait for this request.
        HomeServiceFactory.guide("2")
                .subscribe(new Consumer<GuideResponse>() {
                    @Override
                    public void accept(GuideResponse guideResponse) throws Exception {
                        ConfigsManager.getInstance().putBanner(guideResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        // The delay is a fixed 3000 ms. The navigation below runs on the main thread. The timer is
        // disposed with the screen, so leaving it earlier opens nothing.
        addNetworkRequest(Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // "use_guide" defaults to true and is not written here, so this branch runs
                    // until some other code stores false.
                    if (SPUtils.getInstance().getBoolean("use_guide", true)) {
                        ActivityUtils.startActivity(GuideActivity.class);
                        // The package is registered with use type 0 before this screen closes.
                        ManagementInfo info = new ManagementInfo();
                        Logger.e(getPackageName());
                        info.setPackageName(getPackageName());
                        info.setUseType(0);
                        LauncherManager.getInstance().addPackageInfo(info);
                        finish();
                    } else {
                        // A logged-in user goes to the main screen by its ARouter path; otherwise
                        // the user is sent to bind a device.
                        if (DKUserManager.isLogined()) {
                            ARouter.getInstance().build("/app/MainActivity").navigation();
                            finish();
                        } else {
                            ActivityUtils.startActivity(BindDeviceActivity.class);
                            finish();
                        }
                    }
                }));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

}
