/*
 * Shows system notifications in two tabs, one for each type value, and pages them with
 * pull-to-refresh and load-more. The type field holds the selected tab ("0" or "1"). Tab switches,
 * refresh and load-more all send that type to the presenter, with true for a fresh first page and
 * false for the next page. The presenter answers through refreshMessageList, addMessageList and
 * setMessageCount. Values posted on the "updateNotification" bus key are passed to
 * readNotification, and leaving with Back posts on the "Notification" key.
 */
package cn.tellazo.bzshchild.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.pojo.MessageCountEntity;
import cn.tellazo.basiclib.pojo.home.NotificationEntity;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.core.LoadService;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.adapter.NotificationAdapter;
import cn.tellazo.bzshchild.mvp.presenter.SystemNotificationPresenter;
import cn.tellazo.bzshchild.mvp.view.SystemNotificationView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import java.util.List;

public class SystemNotificationActivity extends BaseActivity<SystemNotificationPresenter> implements SystemNotificationView {

    private TextView systemMessageNumber;
    private TextView systemMessageTitle;
    private View systemMessageLine;
    private View systemPublicLine;
    private TextView systemPublicNumber;
    private TextView systemPublicTitle;
    private RecyclerView notificationList;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadService loadService;
    private NotificationAdapter adapter;

    /**
     * Shared by every fetch call. It starts empty, but showSystemPublic sets it to "0" at the end
     * of initComponents, so later requests carry "0" or "1".
     */
    private String type="";

    @Override
    public SystemNotificationPresenter createPresenter() {
        return new SystemNotificationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notification;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("系统通知");
        systemMessageNumber = findViewById(R.id.tv_system_message_number);
        systemMessageTitle = findViewById(R.id.tv_system_message);
        systemMessageLine = findViewById(R.id.system_message_line);
        systemPublicLine = findViewById(R.id.system_public_line);
        systemPublicNumber=findViewById(R.id.tv_system_public_number);
        systemPublicTitle=findViewById(R.id.tv_system_public);
        notificationList=findViewById(R.id.notification_list);
        smartRefreshLayout=findViewById(R.id.sr_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));

        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.fetchSystemNotification(type,true);
            }
        });

        findViewById(R.id.system_message_layout).setOnClickListener(tabClickListener);
        findViewById(R.id.system_public_layout).setOnClickListener(tabClickListener);
        adapter=new NotificationAdapter(R.layout.item_notification);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.fetchSystemNotification(type,false);
            }
        });
        // The loading service wraps the refresh layout so refreshMessageList can switch between
        // the empty view and the list. It and the adapter are set up before showSystemPublic,
        // because the fetch started there can call back into refreshMessageList.
        loadService= LoadSir.getDefault().register(smartRefreshLayout);
        notificationList.setLayoutManager(new RxLinearLayoutManager(this));
        notificationList.setAdapter(adapter);
        // Opens on the type "0" tab, which also starts its first load.
        showSystemPublic();

        // Bound to this activity's lifecycle, so values arrive only while it is active. Each
        // string is passed as is to readNotification.
        LiveDataBus.get().with("updateNotification", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mPresenter.readNotification(s);
            }
        });
    }

    /**
     * Selects the type "1" tab, hides the other tab's underline and reloads the list from its
     * first page.
     */
    private void showSystemMessage() {
        systemMessageLine.setVisibility(View.VISIBLE);
        systemMessageTitle.setSelected(true);

        systemPublicTitle.setSelected(false);
        systemPublicLine.setVisibility(View.GONE);
        type="1";
        mPresenter.fetchSystemNotification(type,true);
    }

    /**
     * On return from another screen, reloads the current tab from page one and refetches the badge
     * counts, so reads made elsewhere show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPresenter.fetchSystemNotification(type,true);
        mPresenter.getMessageCount();
    }

    /**
     * Mirror of showSystemMessage for type "0".
     */
    private void showSystemPublic() {
        systemPublicTitle.setSelected(true);
        systemPublicLine.setVisibility(View.VISIBLE);
        systemMessageLine.setVisibility(View.GONE);
        systemMessageTitle.setSelected(false);
        type="0";
        mPresenter.fetchSystemNotification(type,true);
    }

    @Override
    public void refreshMessageList(List<NotificationEntity> list) {
        // An empty list shows the empty view and returns before setNewData, so the adapter keeps
        // its previous items; the refresh is finished either way.
        if (list.isEmpty()){
            loadService.showCallback(EmptyCallback.class);
            smartRefreshLayout.finishRefresh();
            return;
        }else {
            loadService.showSuccess();
        }

        // Replaces the adapter's items rather than appending, unlike addMessageList.
        adapter.setNewData(list);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Posts "1" on the "Notification" key as the activity closes, so observers of that key can
        // react.
        LiveDataBus.get().with("Notification", String.class).postValue("1");
    }

    @Override
    public void addMessageList(List<NotificationEntity> list) {
        // The footer is finished before the page is appended. An empty list adds nothing but still
        // ends the load-more state.
        smartRefreshLayout.finishLoadMore();
        adapter.addData(list);
    }

    @Override
    public void setMessageCount(MessageCountEntity mce) {
        // Number_1 drives the badge on the type "0" tab and number_2 the badge on the type "1"
        // tab. Null or zero hides the badge; for example, a count of 3 shows "3".
        if (mce.getNumber_1()==null||mce.getNumber_1()==0){
            systemPublicNumber.setVisibility(View.GONE);

        }else{
            systemPublicNumber.setText(mce.getNumber_1().toString());
            systemPublicNumber.setVisibility(View.VISIBLE);
        }
        if (mce.getNumber_2()==null||mce.getNumber_2()==0){
            systemMessageNumber.setVisibility(View.GONE);
        }else{
            systemMessageNumber.setText(mce.getNumber_2().toString());
            systemMessageNumber.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps the two tab layouts to their show methods. Any other view id falls through and does
     * nothing.
     */
    public View.OnClickListener tabClickListener =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.system_message_layout:
                    showSystemMessage();
                    break;
                case R.id.system_public_layout:
                    showSystemPublic();
                    break;
            }
        }
    };
}
