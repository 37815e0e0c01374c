/*
 * Shows one text block, built once in initComponents from the Build brand, model and release and
 * from the app version name. EmptyPresenter is supplied only because BaseActivity requires a
 * presenter type.
 */
package cn.tellazo.basiclib.setting;

import android.os.Build;
import android.widget.TextView;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;

import com.blankj.utilcode.util.AppUtils;

/**
 * 关于手机: the device model, its Android version and this app's version.
 */
public class AboutMobileActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_mobile;
    }

    @Override
    protected void initComponents() {
        // The title bar is added first; the text is set once and never refreshed.
        addSindleTitleBar("关于手机");
        ((TextView) findViewById(R.id.tv_about_mobile)).setText(
                "品牌：" + Build.BRAND
                        + "\n型号：" + Build.MODEL
                        + "\nAndroid 版本：" + Build.VERSION.RELEASE
                        + "\n应用版本：" + AppUtils.getAppVersionName());
    }
}
