/*
 * Lists apps in a RecyclerView: the presenter is asked for data, and the resulting list is pushed
 * into the adapter through setData. A local broadcast receiver listens for deletions. When one
 * arrives, the package is removed from the launcher manager, the list is emptied, and a reload is
 * requested. The receiver is kept in a field so that onDestroy can unregister the same instance.
 */
package cn.tellazo.basiclib.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.TellazoApplication;
import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.pojo.user.UserAppBean;
import cn.tellazo.basiclib.setting.adapter.ProgrammManagerAdapter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.Logger;

import com.android.launcher3.manager.LauncherManager;
import com.blankj.utilcode.util.StringUtils;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProgrammManagerActivity extends BaseActivity<ProgrammManagerPresenter> implements ProgrammManagerView {
    private RecyclerView studyList;
    ProgrammManagerAdapter managerAdapter;
    private BroadcastReceiver deleteReceiver;

    @Override
    public ProgrammManagerPresenter createPresenter() {
        return new ProgrammManagerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_programm_manager;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("程序管理");
        studyList = findViewById(R.id.studyList);
        // The layout manager is built with the top activity as its context rather than this
        // instance.
        studyList.setLayoutManager(new RxLinearLayoutManager(ActivityUtils.getTopActivity()));
        managerAdapter = new ProgrammManagerAdapter(R.layout.item_programm_manager);
        studyList.setAdapter(managerAdapter);

        // Starts the first load; setData and refresh below are the view methods that fill and
        // clear the adapter.
        mPresenter.getDataList();

        // Reload the list when an app has been deleted
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(TellazoApplication.getContext());
        // Only local broadcasts with action "ProgrammManager" reach this receiver.
        IntentFilter intentFilter = new IntentFilter("ProgrammManager");
        // Assigning the receiver inline stores it for the unregister call in onDestroy.
        localBroadcastManager.registerReceiver(deleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.e("onReceive");
                if (intent != null) {
                    String packageName = intent.getStringExtra("Delete_App");
                    // A missing or empty "Delete_App" extra ends the handling without touching the
                    // list.
                    if(!StringUtils.isEmpty(packageName)) {
                        LauncherManager.getInstance().removePackageInfo(packageName);
                        // The adapter is emptied before the reload, so the deleted app does not
                        // stay visible while new data is fetched.
                        refresh();
                        mPresenter.getDataList();
                    }
                }
            }
        },intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same application-context manager used to register, before the base
        // teardown runs.
        LocalBroadcastManager.getInstance(TellazoApplication.getContext()).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    @Override
    public void setData(@NotNull List<UserAppBean> dataList) {
        managerAdapter.setNewData(dataList);
    }

    @Override
    public void refresh() {
        // Replaces the adapter contents with a new empty list, rather than clearing the old list.
        managerAdapter.setNewData(new ArrayList<UserAppBean>());
    }
}
