/*
 * Runs the child's home screen. One combined index request fills the header (name, avatar,
 * remaining phone time, today's status and the two counters) and two four-item lists, target tasks
 * and wishes, each with its own page index and "load more" view. The same refreshData call also
 * reloads the user record and pushes lock, exit, location, app and time rules to LauncherManager.
 * Pull-to-refresh, either "load more" view and the "refreshData" bus event all run refreshData,
 * and pull-to-refresh and the first load also rebuild the banner. Each list's loading or empty
 * state is shown by a StateManager fed through its own LiveData.
 */
package cn.tellazo.bzshchild.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HomeServiceFactory;
import api.UserServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BasePageListResponse;
import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.pojo.NoticationNumberBean;
import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.home.BannerResponse;
import cn.tellazo.basiclib.pojo.home.HomeResponse;
import cn.tellazo.basiclib.pojo.home.HomeTakeInfoResponse;
import cn.tellazo.basiclib.pojo.home.HomeWishInfoResponse;
import cn.tellazo.basiclib.pojo.user.TimeModeResponse;
import cn.tellazo.basiclib.pojo.user.UserAppBean;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.widget.GifHead;
import cn.tellazo.basiclib.widget.stateview.EmptyView;
import cn.tellazo.basiclib.widget.stateview.LoadingView;
import cn.tellazo.basiclib.widget.stateview.StateManager;
import cn.tellazo.basiclib.widget.stateview.ViewReplacer;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.adapter.TargetTaskAdapter;
import cn.tellazo.bzshchild.adapter.WishHomeAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.launcher3.manager.ColumnDef;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.ManagementInfo;
import com.android.launcher3.model.TimeConfig;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.niv.NiceImageView;
import com.vondear.rxtool.RxDataTool;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * State values for the task list's StateManager; refreshData and the list helpers post
     * ViewReplacer states here instead of swapping views directly.
     */
    private MutableLiveData<Integer> taskState = new MutableLiveData<>();
    /**
     * The wish list's counterpart, watched by wishStateManager.
     */
    private MutableLiveData<Integer> wishState = new MutableLiveData<>();

    private TextView wishCountView;
    private TextView takeCountView;
    private RelativeLayout ll_wish;
    private RelativeLayout ll_target_task;
    private TextView moneyView;
    private NiceImageView childAvatar;
    private TextView childNameView;
    private TextView todayCompleteView;
    private View wishLoadMoreView;
    private View loadMoreView;
    private TextView childGoldView;
    private RecyclerView targetTaskList;
    private RecyclerView wishList;
    private TargetTaskAdapter targetHomeAdapter;
    private WishHomeAdapter wishHomeAdapter;
    private SmartRefreshLayout refreshView;
    private StateManager taskStateManager;
    private StateManager wishStateManager;
    /**
     * One-based page numbers sent to the index request, four items per page; each "load more"
     * raises one, pull-to-refresh and the "refreshData" event reset both to 1, and a failed
     * request rounds them back to the pages already held.
     */
    private int taskIndex = 1;
    private int wishIndex = 1;
    /**
     * Item totals parsed from the last response's count strings; a list is on its last page once
     * index * 4 reaches its total.
     */
    private int taskTotal = 0;
    private int wishTotal = 0;
    private TextView tvPrompt;
    private ImageView ivNotification;
    private Banner banner;
    /**
     * Banner items kept in the same order as the images handed to the banner, so a click position
     * picks its item.
     */
    private List<BannerResponse> bannerResponses = new ArrayList<>();

    @Override
    public void initView() {
        tvPrompt = mContentView.findViewById(R.id.tv_prompt);
        childAvatar = mContentView.findViewById(R.id.iv_child_avatar);
        childGoldView = mContentView.findViewById(R.id.tv_child_gold);
        banner= mContentView.findViewById(R.id.banner);
        moneyView = mContentView.findViewById(R.id.tv_english_money);
        childNameView = mContentView.findViewById(R.id.tv_child_name);
        takeCountView = mContentView.findViewById(R.id.tv_system_public_number);
        todayCompleteView = mContentView.findViewById(R.id.tv_today_complete);
        wishCountView = mContentView.findViewById(R.id.tv_wish_count);
        refreshView = mContentView.findViewById(R.id.sr_refresh);
        loadMoreView = mContentView.findViewById(R.id.loadMore);
        // Hidden until a response shows that more task pages exist.
        loadMoreView.setVisibility(View.GONE);
        refreshView.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshView.setRefreshHeader(new GifHead(getContext()));
        // A pull resets both lists to page 1 and reloads the banner too; the notification icon is
        // not reloaded here.
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                wishIndex = 1;
                taskIndex = 1;
                getBanner();
                refreshData();
            }
        });
        // Asks for the next task page. Because refreshData fetches both lists in one request, the
        // wish list gets its current page again: at page 1 it is replaced by the same items, and
        // later pages are skipped by the size check in refreshData.
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskIndex++;
                // The dialog is closed by both the success and the error handler of the index
                // request.
                showLoadingDialog();
                refreshData();
            }
        });
        taskIndex = 1;
        wishIndex = 1;
        // Only pull-to-refresh is used; further pages come from the two "load more" views, not
        // from the refresh footer.
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        ivNotification = mContentView.findViewById(R.id.iv_notification);
        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(SystemNotificationActivity.class);
            }
        });
        //开始希望列表监听
        wishLoadMoreView = mContentView.findViewById(R.id.rewardLoadMore);
        wishLoadMoreView.setVisibility(View.GONE);
        // Mirror of the task "load more": the task list receives its current page again and
        // handles it the same way.
        wishLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wishIndex++;
                showLoadingDialog();
                refreshData();
            }
        });
        // The wish header and the wish menu entry both open the wish list.
        mContentView.findViewById(R.id.rl_wish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(WishListActivity.class);
            }
        });
        mContentView.findViewById(R.id.ll_menu_wish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(WishListActivity.class);
            }
        });
        mContentView.findViewById(R.id.rl_complete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(EveryDayEnglishActivity.class);
            }
        });
        mContentView.findViewById(R.id.ll_my_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MyCoinActivity.class);
            }
        });
        mContentView.findViewById(R.id.ll_wish_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(WishListPostActivity.class);
            }
        });
        mContentView.findViewById(R.id.pocketMoneyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/PocketMoneyActivity").navigation();
            }
        });
        mContentView.findViewById(R.id.iv_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/AboutActivity")
                        .withString("type","use_phone").navigation();
            }
        });

        // The task header and the task hall menu entry both open the task hall.
        mContentView.findViewById(R.id.rl_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(TaskHallActivity.class);
            }
        });
        mContentView.findViewById(R.id.ll_task_hall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(TaskHallActivity.class);
            }
        });


        targetTaskList = mContentView.findViewById(R.id.targetList);
        wishList = mContentView.findViewById(R.id.wishList);
        targetTaskList.setLayoutManager(new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                //禁止纵向滑动
                return false;
            }
        });
        wishList.setLayoutManager(new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                //禁止纵向滑动
                return false;
            }
        });

        targetHomeAdapter = new TargetTaskAdapter(R.layout.item_target_task);

        targetTaskList.setAdapter(targetHomeAdapter);


        wishHomeAdapter = new WishHomeAdapter(R.layout.item_wish_home);
        wishList.setAdapter(wishHomeAdapter);

        // Created once, so a repeated initView keeps the manager already bound to taskState
        // instead of building another one for the same LiveData. It is built with only a loading
        // view.
        if (null == taskStateManager) {
            taskStateManager = new StateManager.Builder(getContext(), targetTaskList)
                    .createLoadingView(new LoadingView.Builder(getContext()).build())
                    .build();
            taskStateManager.createObserverForever(taskState);
        }
        if (null == wishStateManager) {
            wishStateManager = new StateManager.Builder(getContext(), wishList)
                    .createEmptyView(new EmptyView.Builder(getContext()).build())
                    .build();
            wishStateManager.createObserverForever(wishState);
            // Tapping the empty wish view opens the wish posting page, the same page as the
            // ll_wish_post entry.
            wishStateManager.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(WishListPostActivity.class);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initComponents() {
        // refreshData starts the index and user requests, and getBanner and getNotification start
        // their own. setViewData shows the gold from the cached user info at once, and the user
        // request shows it again when it returns. The bus observers are attached last.
        refreshData();
        getBanner();
        getNotification();
        setViewData();
        initLiveData();
    }

    /**
     * The observers are bound to this fragment's lifecycle, and each ignores the string sent with
     * its event.
     */
    private void initLiveData() {
        LiveDataBus.get()
                .with("Notification", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        getNotification();
                    }
                });
        LiveDataBus.get()
                .with("refreshData", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Reloads from page 1, as a pull-to-refresh does.
                        wishIndex = 1;
                        taskIndex = 1;
                        refreshData();
                    }
                });
        LiveDataBus.get()
                .with("update_gold", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        //这里是金币发生变化
                        childGoldView.setText(DKUserManager.getUserInfo().getGold());
                    }
                });
    }

    /**
     * Shows the cached gold and hands the same value, as an int, to the launcher as its coin
     * count; it runs again after each user-info reload.
     */
    private void setViewData() {
        //基础信息
        childGoldView.setText(DKUserManager.getUserInfo().getGold());
        // A gold string that is not a plain integer counts as 0.
        LauncherManager.getInstance().setCoinNum(RxDataTool.stringToInt(DKUserManager.getUserInfo().getGold()));
    }

    private void getBanner() {
        // getBanner runs on every pull-to-refresh. bannerResponses is cleared only when the new
        // images arrive, so it keeps the same length and order as the images shown and click
        // positions index correctly.
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // 设置指示器位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadRoundImage(context, path.toString(), 10, imageView);
            }
        });
        // Content type "1" opens an activity profile by uuid and does nothing if the uuid is
        // empty. "2" opens the url in WebViewActivity, and "3" shows the item's HTML content in
        // HtmlActivity with an empty url. An empty or any other type is ignored.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerResponse bannerResponse = bannerResponses.get(position);
                String contentType = bannerResponse.getContentType();
                if (StringUtils.isEmpty(contentType)) {
                    return;
                }
                if (StringUtils.equals(contentType, "1")) {
                    if (StringUtils.isEmpty(bannerResponse.getActivityUUID())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", bannerResponse.getActivityUUID());
                    ActivityUtils.startActivity(bundle, ActivityProfileActivity.class);
                } else if (StringUtils.equals(contentType, "2")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerResponse.getUrl());
                    // Written with its full name because the imported ActivityUtils is the
                    // project's own class.
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                } else if (StringUtils.equals(contentType, "3")) {
                    Intent intent = new Intent(getActivity(), HtmlActivity.class);
                    intent.putExtra("html", bannerResponse.getContent());
                    intent.putExtra("url", "");
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                }
            }
        });
        // Errors are swallowed, leaving the banner's images and visibility as they were.
        HomeServiceFactory.banner("2")
                .subscribe(new Consumer<BasePageListResponse<BannerResponse>>() {
                    @Override
                    public void accept(BasePageListResponse<BannerResponse> response) throws Exception {
                        // An empty response hides the banner; a later one with banners shows it again.
                        if (response.getList().isEmpty()){
                            banner.setVisibility(View.GONE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                        }
                        bannerResponses.clear();
                        bannerResponses.addAll(response.getList());
                        List<String> imagePaths = new ArrayList<>();
                        for (BannerResponse listBean : response.getList()) {
                            // Each image source passes through GlideUtils.addHeaderUrl, as the
                            // avatar does, before it is handed to the banner.
                            imagePaths.add(GlideUtils.addHeaderUrl(listBean.getImgSrc()));
                        }
                        banner.setImages(imagePaths);
                        // 设置轮播时间
                        banner.setDelayTime(5000);
                        // 开始调用的方法，启动轮播图。
                        banner.start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Switches the bell icon between the unread and read images by the unread count. A count of 0
     * picks the read image, and on error the icon stays as it was. Runs at start and on each
     * "Notification" bus event.
     */
    private void getNotification() {
        HomeServiceFactory
                .getNumberInfo()
                .subscribe(new Consumer<NoticationNumberBean>() {
                    @Override
                    public void accept(NoticationNumberBean noticationNumberBean) throws Exception {
                        if (RxDataTool.stringToInt(noticationNumberBean.getUnread_number())!=0){
                            ivNotification.setImageResource(R.mipmap.ic_home_notice);
                        }else{
                            ivNotification.setImageResource(R.mipmap.ic_home_notice_un);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Fetches both list pages in one index call with the current page numbers, four items per
     * list, and reloads the user record in a separate request; the two requests complete
     * independently.
     */
    @SuppressLint("CheckResult")
    private void refreshData() {
        HomeServiceFactory.index(wishIndex, 4, taskIndex, 4)
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse homeResponse) throws Exception {
                        // Closes the dialog opened by a "load more" click; it runs on every
                        // response.
                        dismissLoadingDialog();
                        taskTotal = RxDataTool.stringToInt(homeResponse.getTake().getNumber());
                        wishTotal = RxDataTool.stringToInt(homeResponse.getWish().getNumber());
                        // A missing or "0" count string marks that list as empty, and its count
                        // badge is hidden.
                        boolean taskListEmpty = StringUtils.isEmpty(homeResponse.getTake().getNumber()) || StringUtils.equals(homeResponse.getTake().getNumber(), "0");
                        boolean wishListEmpty = StringUtils.isEmpty(homeResponse.getWish().getNumber()) || StringUtils.equals(homeResponse.getWish().getNumber(), "0");
                        takeCountView.setVisibility(taskListEmpty ? View.GONE : View.VISIBLE);
                        wishCountView.setVisibility(wishListEmpty ? View.GONE : View.VISIBLE);
                        moneyView.setText(homeResponse.getPreviewWords());
                        // Counts above 99 show "...": for example "120" becomes "..." while "42"
                        // is shown as it is.
                        if (RxDataTool.stringToInt(homeResponse.getTake().getNumber())>99){
                            takeCountView.setText("...");
                        }else{
                            takeCountView.setText(homeResponse.getTake().getNumber());
                        }
                        if (RxDataTool.stringToInt(homeResponse.getWish().getNumber())>99){
                            wishCountView.setText("...");
                        }else{
                            wishCountView.setText(homeResponse.getWish().getNumber());
                        }
                        // Stops the pull indicator; the error handler does the same, so a failed
                        // pull does not keep spinning.
                        refreshView.finishRefresh();
                        // Example: wishTotal 10 gives 4 >= 10 false at page 1, 8 >= 10 false at
                        // page 2 and 12 >= 10 true at page 3, so "load more" shows for two pages.
                        // A total of 0 makes page 1 the last.
                        boolean lastWishPage = wishIndex * 4 >= wishTotal;
                        boolean lastTaskPage = taskIndex * 4 >= taskTotal;

                        childNameView.setText(homeResponse.getName());
                        // The avatar path goes through addHeaderUrl, like the banner images, and
                        // is loaded as a circle.
                        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(homeResponse.getAvatar()), childAvatar);
                        tvPrompt.setText("今日剩余可玩手机时间：" + homeResponse.getRemainTime() + "分钟");
                        // Only the exact string "1" counts as finished.
                        if ("1".equals(homeResponse.getIsFinish())) {
                            todayCompleteView.setText("今日已完成");
                        } else {
                            todayCompleteView.setText("今日未完成");
                        }
                        // Page 1 replaces the adapter data. Later pages append to it, unless the list
                        // already holds that page (the other list's "load more" asked for it again).
                        if (taskIndex == 1 && taskListEmpty) {
                            loadMoreView.setVisibility(View.GONE);
                            targetHomeAdapter.setNewData(new ArrayList<>());
                            // The task StateManager was built with only a loading view, so an
                            // empty first page posts the loading state rather than an empty one.
                            taskState.postValue(ViewReplacer.Companion.getVIEW_LOADING());
                        } else if (taskIndex == 1) {
                            refreshTakeList(homeResponse.getTake().getInfo());
                        } else if (targetHomeAdapter.getData().size() <= (taskIndex - 1) * 4) {
                            addTaskList(homeResponse.getTake().getInfo());
                        }
                        if (wishIndex == 1 && wishListEmpty) {
                            wishLoadMoreView.setVisibility(View.GONE);
                            wishHomeAdapter.setNewData(new ArrayList<>());
                            // Shows the empty view, whose click opens the wish posting page.
                            wishState.postValue(ViewReplacer.Companion.getVIEW_EMPTY());

                        } else if (wishIndex == 1) {
                            refreshWishList(homeResponse.getWish().getInfo());
                        } else if (wishHomeAdapter.getData().size() <= (wishIndex - 1) * 4) {
                            addWishList(homeResponse.getWish().getInfo());
                        }
                        // Runs after the empty-page branch above, so it sets the final visibility
                        // of the task "load more" view; with a total of 0 it stays hidden.
                        if (lastTaskPage) {
                            loadMoreView.setVisibility(View.GONE);
                        } else {
                            loadMoreView.setVisibility(View.VISIBLE);
                        }
                        if (lastWishPage) {
                            wishLoadMoreView.setVisibility(View.GONE);
                        } else {
                            wishLoadMoreView.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure each page index goes back to the last page its list holds, so
                        // the next "load more" asks for the failed page again.
                        taskIndex = Math.max(1, (targetHomeAdapter.getData().size() + 3) / 4);
                        wishIndex = Math.max(1, (wishHomeAdapter.getData().size() + 3) / 4);
                        dismissLoadingDialog();
                        refreshView.finishRefresh();
                    }
                });

        // Runs on every refreshData, so each refresh or "load more" also reloads the user record
        // and the launcher rules.
        UserServiceFactory.getUserInfo().subscribe(new Consumer<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean infoBean) throws Exception {

                // Cached first so that setViewData below reads the new gold.
                DKUserManager.updateUserInfo(infoBean);
                setViewData();
                // A lock flag of "1" disables uninstalling; any other value enables it.
                if (infoBean.getLock().equals("1")) {
                    LauncherManager.getInstance().changeUninstallEnable(false);
                } else {
                    LauncherManager.getInstance().changeUninstallEnable(true);
                }

                // An expire flag of "1" turns the launcher's exit state on; any other value turns
                // it off.
                if (infoBean.getExpire().equals("1")) {
                    LauncherManager.getInstance().changeExitState(true);
                } else {
                    LauncherManager.getInstance().changeExitState(false);
                }
                // Observers of the "location" bus receive the location from this response.
                LiveDataBus.get()
                        .with("location", String.class)
                        .postValue(infoBean.getLocation());
                refreshLauncherRules();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Hands the parent's rules to the launcher core: one rule per app (its group's id is the use
     * type, a banned app is locked), dropping apps the parent no longer lists, and the game time
     * of each day type with the one switched on as the current work mode.
     */
    @SuppressLint("CheckResult")
    private void refreshLauncherRules() {
        UserServiceFactory.getUserAppCenter().subscribe(new Consumer<BaseListResponse<UserAppBean>>() {
            @Override
            public void accept(BaseListResponse<UserAppBean> response) throws Exception {
                LauncherManager manager = LauncherManager.getInstance();
                List<ManagementInfo> rules = new ArrayList<>();
                // Starts from every package the launcher holds, minus this app's own package so
                // this call does not remove it. Each listed app is struck off below, and whatever
                // is left is removed.
                List<String> unlisted = new ArrayList<>(manager.getAppInfo().keySet());
                unlisted.remove(LauncherManager.getContext().getPackageName());
                // Example: the launcher holds this app, A and B, and the response lists A and C. B
                // is removed, then rules for A and C are added, each with its group's id as the
                // use type.
                for (UserAppBean group : response.getData()) {
                    for (UserAppBean.AppInfo app : group.getApp_info()) {
                        ManagementInfo info = new ManagementInfo();
                        info.setPackageName(app.getMPackageName());
                        info.setUseType(RxDataTool.stringToInt(group.getId()));
                        info.setLock("1".equals(app.is_banned()) ? ColumnDef.LockApp.LOCKED : ColumnDef.LockApp.UNLOCKED);
                        rules.add(info);
                        unlisted.remove(app.getMPackageName());
                    }
                }
                manager.removePackageInfoList(unlisted);
                manager.addPackageInfoList(rules);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        // Independent of the app request above, so either can fail silently without affecting the
        // other.
        UserServiceFactory.timeMode().subscribe(new Consumer<TimeModeResponse>() {
            @Override
            public void accept(TimeModeResponse mode) throws Exception {
                LauncherManager manager = LauncherManager.getInstance();
                // All three day types are stored every time, whether or not their switch is on.
                manager.addWorkMode(timeConfig(ColumnDef.TimeManager.WORK_DAY, mode.getWorkGameTime()));
                manager.addWorkMode(timeConfig(ColumnDef.TimeManager.WEEK_RESET, mode.getWeekendGameTime()));
                manager.addWorkMode(timeConfig(ColumnDef.TimeManager.HOLIDAY_MODE, mode.getHolidayGameTime()));
                // If several switches are on, work day wins over weekend and weekend over holiday;
                // with none on, the current mode is left unchanged.
                if ("on".equals(mode.getWorkSwitch())) {
                    manager.setCurrentWorkMode(ColumnDef.TimeManager.WORK_DAY);
                } else if ("on".equals(mode.getWeekendSwitch())) {
                    manager.setCurrentWorkMode(ColumnDef.TimeManager.WEEK_RESET);
                } else if ("on".equals(mode.getHolidaySwitch())) {
                    manager.setCurrentWorkMode(ColumnDef.TimeManager.HOLIDAY_MODE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * The game time in minutes as the seconds TimeConfig keeps; "0" is no limit, which canUse
     * reads from a negative allowance.
     */
    private static TimeConfig timeConfig(int workMode, String gameMinutes) {
        TimeConfig config = new TimeConfig();
        config.setWorkMode(workMode);
        int minutes = RxDataTool.stringToInt(gameMinutes);
        // Example: "30" gives 30 * 60 = 1800 seconds, and the long multiply keeps large minute
        // counts from overflowing an int.
        config.setGameUseTimestamp(minutes == 0 ? -1 : minutes * 60L);
        return config;
    }

    /**
     * Replaces the task items with a first page and switches its state view to the content.
     */
    private void refreshTakeList(List<HomeTakeInfoResponse> info) {
        targetHomeAdapter.setNewData(info);
        taskState.postValue(ViewReplacer.Companion.getVIEW_CONTENT());
    }

    /**
     * Appends a later page after the items already shown and switches to the content view.
     */
    private void addTaskList(List<HomeTakeInfoResponse> info) {
        targetHomeAdapter.addData(info);
        taskState.postValue(ViewReplacer.Companion.getVIEW_CONTENT());
    }

    /**
     * Wish counterpart of refreshTakeList.
     */
    private void refreshWishList(List<HomeWishInfoResponse> info) {
        wishHomeAdapter.setNewData(info);
        wishState.postValue(ViewReplacer.Companion.getVIEW_CONTENT());
    }

    /**
     * Wish counterpart of addTaskList.
     */
    private void addWishList(List<HomeWishInfoResponse> info) {
        wishHomeAdapter.addData(info);
        wishState.postValue(ViewReplacer.Companion.getVIEW_CONTENT());
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }
}
