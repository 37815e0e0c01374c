/*
 * Shows the signed-in user's avatar and name, opens settings, help and other screens through
 * ARouter paths, and offers a button that turns time control on with a server call. The boolean
 * "TimeSwitch" preference links the button's success handler to onResume: once the flag is stored,
 * every later resume greys out and disables the button. The static overlay field lets a tip window
 * shown during setup be removed when the fragment resumes. mDisposable holds the request
 * subscription so onDestroyView can dispose it.
 */
package cn.tellazo.bzshchild.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import api.UserServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.service.TaskService;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.utils.Utils;
import cn.tellazo.bzshchild.utils.WindowPermissionCheck;
import cn.tellazo.bzshchild.widght.TipImportantDialogView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.launcher3.util.PermissionUtil;
import com.android.launcher3.util.SystemUtils;
import com.blankj.utilcode.util.SPUtils;
import com.shehuan.niv.NiceImageView;

import io.reactivex.disposables.Disposable;

public class UserFragment extends BaseFragment {
    private NiceImageView avatarView;
    private TextView nameView;
    private AppCompatButton tvAppButton;
    /**
     * Static, so the overlay outlives this fragment instance. It is built on the application
     * context and cleared in onResume or before a new one is shown.
     */
    public static TipImportantDialogView mTipImportantDialogView;
    private Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes any home-screen tip overlay once the user comes back here, for example after
        // picking a default home app.
        if (mTipImportantDialogView!=null){
            mTipImportantDialogView.remove();
            mTipImportantDialogView=null;
        }
        /**
         * 已开启时间管控时按钮置灰不可点
         */
        if (SPUtils.getInstance().getBoolean("TimeSwitch", false)){
            tvAppButton.setEnabled(false);
            tvAppButton.setBackgroundResource(R.drawable.select_rectangle_confirm_grey);
        }else {
            tvAppButton.setEnabled(true);
            tvAppButton.setBackgroundResource(R.drawable.select_rectangle_confirm_light);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }

    @Override
    protected void initComponents() {
        avatarView=mContentView.findViewById(R.id.avatar);
        nameView=mContentView.findViewById(R.id.tv_name);
        tvAppButton=mContentView.findViewById(R.id.button_confirm);
        avatarView.setOnClickListener(view -> ARouter.getInstance().build("/user/UserProfileActivity").navigation());

        mContentView.findViewById(R.id.setting).setOnClickListener(view -> ARouter.getInstance().build("/user/SettingActivity").navigation());
        mContentView.findViewById(R.id.helperLayout).setOnClickListener(view -> ARouter.getInstance().build("/user/HelpCenterActivity").navigation());
        mContentView.findViewById(R.id.pocketMoneyLayout).setOnClickListener(view -> ARouter.getInstance().build("/user/PocketMoneyActivity").navigation());
        mContentView.findViewById(R.id.rl_feedback_layout).setOnClickListener(view -> ARouter.getInstance().build("/user/FeedbackActivity").navigation());
        mContentView.findViewById(R.id.cl_time_manager).setOnClickListener(v -> {
                    ARouter.getInstance().build("/user/TimeManagerActivity").navigation();
        });
        mContentView.findViewById(R.id.cl_study_manager).setOnClickListener(v -> {
            ARouter.getInstance().build("/app/EveryDayEnglishActivity").navigation();
        });
        mContentView.findViewById(R.id.applicationStatusLayout).setOnClickListener(view -> ARouter.getInstance().build("/user/ApplicationStatusActivity").navigation());
        // Refreshes the header only when a user is logged in; events posted while logged out
        // change nothing.
        LiveDataBus.get().with("updateUser", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (DKUserManager.isLogined()){
                    GlideUtils.loadCircleImage(getContext(),GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().getAvatar()),avatarView);
                    nameView.setText(DKUserManager.getUserInfo().getName());

                }
            }
        });

        // Fills the header right away from the current user info instead of waiting for an
        // "updateUser" event.
        GlideUtils.loadCircleImage(getContext(),GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().getAvatar()),avatarView);
        nameView.setText(DKUserManager.getUserInfo().getName());


        tvAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The subscription is kept in mDisposable from onSubscribe so onDestroyView can
                // dispose it.
                UserServiceFactory.addTimeSwitch()
                        .subscribe(new io.reactivex.Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(String s) {
                                // Publishes the user's location on the "location" key for whoever
                                // observes it.
                                LiveDataBus.get().with("location", String.class).postValue(DKUserManager.getUserInfo().getLocation());
                                // Starts TaskService only when it is not already running, so
                                // repeated clicks do not send duplicate start intents.
                                if (!WindowPermissionCheck.isServiceRunning(getActivity(), TaskService.class.getName())) {
                                    getActivity().startService(new Intent(getActivity(), TaskService.class));
                                }
                                // On Samsung devices where this app is not the default home, shows
                                // a tip overlay and opens the system screens instead of
                                // MainActivity. All other devices, and Samsung devices already set
                                // as home, go straight to MainActivity.
                                if (SystemUtils.isSAMSUNG()) {
                                    if (!Utils.isDefaultHome(getActivity())) {
                                        showFloatTipWindow("为使倍知软件正常运行，\n请选择 “倍知守护孩子端” 为主屏幕应用\n并设为“始终”");
                                        PermissionUtil.jumpStartInterface(getActivity());
                                        PermissionUtil.setDefaultL(getActivity());
                                    } else {
                                        ActivityUtils.startActivity(MainActivity.class);
                                    }
                                } else {
                                    ActivityUtils.startActivity(MainActivity.class);
                                }
                                // Stored only after success, so onResume keeps the button disabled
                                // on later visits.
                                SPUtils.getInstance().put("TimeSwitch", true);
                                tvAppButton.setEnabled(false);
                                tvAppButton.setBackgroundResource(R.drawable.select_rectangle_confirm_grey);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the message from ExceptionHandle is toasted and the
                                // flag is not stored, so the button stays enabled for a retry.
                                ToastUtils.showShort(ExceptionHandle.handleException(e).getMsg());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after disposal so a second teardown does not dispose it again.
        if (mDisposable!=null){
            mDisposable.dispose();
            mDisposable=null;
        }
    }

    /**
     * 弹出悬浮框(提醒打开默认主屏幕)
     */
    private synchronized void showFloatTipWindow(String content) {
        // Removes the previous overlay first, so at most one overlay created here is on screen at
        // a time.
        if (mTipImportantDialogView != null) {
            mTipImportantDialogView.remove();
            mTipImportantDialogView = null;
        }
        mTipImportantDialogView = new TipImportantDialogView(getActivity().getApplicationContext(),content);
        mTipImportantDialogView.show();
    }
}
