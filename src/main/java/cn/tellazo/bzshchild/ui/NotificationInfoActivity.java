package cn.tellazo.bzshchild.ui;

import android.widget.TextView;

import api.HomeServiceFactory;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.protocol.AppProtocol;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 通知详情: the notice (type "0") that NotificationAdapter opens by its uuid.
 */
@Route(path = AppProtocol.NotificationInfoActivity.NAME)
public class NotificationInfoActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_info;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("通知详情");
        TextView title = findViewById(R.id.tv_notice_title);
        TextView time = findViewById(R.id.tv_notice_time);
        HomeServiceFactory.notificationInfo(getIntent().getStringExtra(AppProtocol.NotificationInfoActivity.UUID))
                .subscribe(response -> {
                    title.setText(response.getData().getTitle());
                    time.setText(response.getData().getCreateTime());
                }, e -> ToastUtils.showShort(ExceptionHandle.handleException(e).getMsg()));
    }
}
