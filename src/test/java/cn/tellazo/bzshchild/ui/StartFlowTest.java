/*
 * Robolectric tests of the launch path: splash, guide, binding to a parent account, picking or
 * creating a child, the permission onboarding, the main screen, and logout on a rejected token.
 * The app's navigation is observed through the driver's queue of started intents: awaitStarted
 * drains that queue until one matches, and followAwaited then starts the matched screen, so the
 * test launches each step itself. System permission screens are never shown. Each grant is set
 * through Robolectric shadow state, and the activity is then moved through its lifecycle with
 * controllerOf so it checks again. Each test builds its own AppDriver, and bindToParent is shared
 * by two of them.
 */
package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.manager.TestDeviceAdminReceiver;
import cn.tellazo.bzshchild.server.ParentAccessibilityService;
import cn.tellazo.bzshchild.testing.AppDriver;
import cn.tellazo.user.ui.ChildListActivity;
import cn.tellazo.user.ui.ChildProfileActivity;
import com.android.launcher3.manager.LauncherManager;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.bugly.beta.Beta;

/** Jobs 1-9: splash, guide, binding, picking or creating the child, onboarding, main screen, 401. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartFlowTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** Waits for the app to start an intent that matches (skipping system screens it asked for meanwhile). */
    private Intent awaitStarted(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        driver.waitFor(() -> {
            for (Intent next = driver.nextStarted(); next != null; next = driver.nextStarted()) {
                // next is non-null inside the loop, so the assignment always yields true. It
                // stores the match and ends the wait.
                if (wanted.test(next)) return (found[0] = next) != null;
            }
            return false;
        });
        return found[0];
    }

    /** Starts the next screen of the app. */
    private Activity followAwaited() {
        // Only intents naming a component count as app screens. Action-only intents, such as
        // settings pages, are skipped.
        return driver.start(awaitStarted(i -> i.getComponent() != null));
    }

    private Intent awaitAction(String action) {
        return awaitStarted(i -> action.equals(i.getAction()));
    }

    /** Fresh install: splash → guide → 立即体验 → binding (account code) → the parent's children. */
    private ChildListActivity bindToParent() {
        Activity splash = driver.launch();
        assertTrue(splash instanceof SplashActivity);
        // Three seconds of clock time let the splash move on to the next screen.
        driver.advance(3000);
        Activity guide = followAwaited();
        assertTrue(guide instanceof GuideActivity);
        ViewGroup pages = guide.findViewById(R.id.vp_guide);
        // Waits until the first guide page has its image, so the pager has been filled.
        driver.waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        AppDriver.withText(guide, "立即体验").performClick();
        // The flag defaults to true when absent, so reading false proves the tap wrote it.
        assertFalse(SPUtils.getInstance().getBoolean("use_guide", true));
        Activity bind = followAwaited();
        assertTrue(bind instanceof BindDeviceActivity);

        TextView bindButton = bind.findViewById(R.id.tv_bind);
        // An empty account code gives a toast and starts nothing.
        bindButton.performClick();
        driver.idle();
        assertEquals("请输入家长账号", ShadowToast.getTextOfLatestToast());
        assertNull(driver.nextStarted());

        ((EditText) bind.findViewById(R.id.et_account_code)).setText("680512");
        bindButton.performClick();
        Activity list = followAwaited();
        assertTrue(list instanceof ChildListActivity);
        return (ChildListActivity) list;
    }

    /**
     * Waits for rows, then advances 100 ms so RecyclerView creates view holders.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
     * callers scroll there first.
     */
    private RecyclerView.ViewHolder row(ChildListActivity list, int position) {
        RecyclerView rows = list.findViewById(cn.tellazo.user.R.id.rl_child_list);
        driver.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        driver.advance(100); // a frame: the list lays out its rows
        return rows.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void firstLaunchBindsAChildAndOnboardsToTheMainScreen() throws Exception {
        driver = new AppDriver();
        ChildListActivity list = bindToParent();
        RecyclerView.ViewHolder first = row(list, 0);
        assertTrue(AppDriver.texts(list).contains("小明"));
        assertTrue(AppDriver.texts(list).contains("添加孩子端"));
        // Picking a child signs the app in as that child before the next screen opens.
        first.itemView.performClick();

        Activity overlay = followAwaited();
        assertTrue(overlay instanceof ShowOtherApplicationTopActivity);
        assertTrue(DKUserManager.isLogined());
        assertEquals("小明", DKUserManager.getUserInfo().getName());

        // The user taps 去开启, allows "display over other apps" in the system screen and comes back.
        overlay.findViewById(R.id.open).performClick();
        // The system's overlay-permission intent is taken from the queue. Granting it then goes
        // through the shadow, and the result is delivered back to the overlay screen.
        Intent settings = awaitAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(overlay).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        Activity service = followAwaited();
        assertTrue(service instanceof OpenServiceActivity);

        // The user opens the accessibility settings, switches the service on (the system then runs
        // it) and returns.
        service.findViewById(R.id.setting).performClick();
        awaitAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        ComponentName a11y = new ComponentName(service, ParentAccessibilityService.class);
        // The accessibility service counts as enabled through the secure setting and as running
        // through the activity manager's service list. The restart-and-resume cycle makes the
        // screen check both again.
        Settings.Secure.putString(service.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, a11y.flattenToString());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = a11y;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controllerOf(service).pause().stop().restart().start().resume();
        Activity checklist = followAwaited();
        assertTrue(checklist instanceof PermissionSettingActivity);

        // The checklist's confirm stays off until the user has granted each protection.
        TextView confirm = checklist.findViewById(R.id.button_confirm);
        // Confirm stays disabled until device admin, battery-optimization exemption, usage access
        // and notification access are all granted below.
        assertFalse(confirm.isEnabled());
        shadowOf((DevicePolicyManager) checklist.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(checklist, TestDeviceAdminReceiver.class));
        shadowOf((PowerManager) checklist.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(checklist.getPackageName(), true);
        // the usage-access page that the checklist opens stays open: no rule sends the child home
        while (driver.nextStarted() != null) ; // the permission requests asked for so far
        AccessibilityEvent page = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        page.setPackageName("com.android.settings");
        // A window change from the settings package goes straight to a newly created service.
        // Starting nothing proves the service lets that screen stay open.
        Robolectric.buildService(ParentAccessibilityService.class).create().get().onAccessibilityEvent(page);
        driver.idle();
        assertNull(driver.nextStarted());
        shadowOf((AppOpsManager) checklist.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), checklist.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(checklist.getContentResolver(), "enabled_notification_listeners",
                checklist.getPackageName() + "/com.android.launcher3.accessibility.NotificationMonitorService");
        // Pausing and resuming makes the checklist read every grant again and enable confirm.
        controllerOf(checklist).pause().resume();
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        Activity main = followAwaited();
        assertTrue(main instanceof MainActivity);
        // Confirming stores TIME_SWITH as true.
        assertTrue(SPUtils.getInstance().getBoolean(PermissionSettingActivity.TIME_SWITH, false));
        assertTrue(DKUserManager.isLogined());
    }

    @Test
    public void createsAChildWithANicknameOfAtMostFiveCharacters() throws Exception {
        driver = new AppDriver();
        ChildListActivity list = bindToParent();
        row(list, 0);
        RecyclerView rows = list.findViewById(cn.tellazo.user.R.id.rl_child_list);
        // The last row is the add-child entry seen in the list earlier.
        int add = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(add);
        row(list, add).itemView.performClick();
        Activity profile = followAwaited();
        assertTrue(profile instanceof ChildProfileActivity);

        TextView save = profile.findViewById(cn.tellazo.user.R.id.tv_save);
        EditText nickname = profile.findViewById(cn.tellazo.user.R.id.tv_nick_name);
        // An empty nickname gets the five-character toast. A six-character one opens nothing and
        // leaves the app signed out.
        save.performClick();
        driver.idle();
        assertEquals("昵称不能超过5个字", ShadowToast.getTextOfLatestToast());
        nickname.setText("小红小红小红");
        save.performClick();
        driver.idle();
        assertNull(driver.nextStarted());
        assertFalse(DKUserManager.isLogined());

        // Gender from its picker (first row: 女), the rest left as the code allows.
        profile.findViewById(cn.tellazo.user.R.id.rl_gender).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // 确定 accepts the picker's default row, which the tv_gender check shows is 女.
        findText(picker, "确定").performClick();
        assertEquals("女", ((TextView) profile.findViewById(cn.tellazo.user.R.id.tv_gender)).getText().toString());
        nickname.setText("小红");
        save.performClick();

        Activity overlay = followAwaited();
        assertTrue(overlay instanceof ShowOtherApplicationTopActivity);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(DKUserManager.isLogined());
        assertEquals("小红", DKUserManager.getUserInfo().getName());
        // The gender chosen in the picker is saved as sex "2".
        assertEquals("2", DKUserManager.getUserInfo().getSex());
    }

    @Test
    public void aSaveWhoseDefaultAvatarFailsToUploadLetsGoOfTheScreen() throws Exception {
        driver = new AppDriver();
        // Opens the profile screen directly, with a parent uuid and type "1" passed as extras, and
        // without binding first.
        Activity profile = driver.start(new Intent(driver.app, ChildProfileActivity.class)
                .putExtra("uuid", "p-10001").putExtra("type", "1"));
        ((EditText) profile.findViewById(cn.tellazo.user.R.id.tv_nick_name)).setText("小红");
        backend.Backend.stop(); // the network drops
        profile.findViewById(cn.tellazo.user.R.id.tv_save).performClick();
        // Waits for the failure toast, whose text starts with "error". The dialog shown while
        // saving must no longer be showing afterwards.
        driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondLaunchGoesStraightToTheMainScreen() throws Exception {
        driver = new AppDriver();
        // A signed-in child with the guide already seen goes from the splash straight to
        // MainActivity.
        driver.signIn("k-20001");
        SPUtils.getInstance().put("use_guide", false);
        driver.launch();
        driver.advance(3000);
        Activity main = followAwaited();
        assertTrue(main instanceof MainActivity);

        // The upgrade dialog, as Bugly shows it: 立即更新, and no leaving to the launcher meanwhile.
        assertFalse(LauncherManager.getInstance().getExitState());
        View dialog = LayoutInflater.from(main).inflate(R.layout.upgrade_dialog, null);
        Beta.upgradeDialogLifecycleListener.onCreate(main, dialog, null);
        Beta.upgradeDialogLifecycleListener.onResume(main, dialog, null);
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.beta_confirm_button)).getText().toString());
        assertTrue(LauncherManager.getInstance().getExitState());
        Beta.upgradeDialogLifecycleListener.onDestroy(main, dialog, null);
        assertFalse(LauncherManager.getInstance().getExitState());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        driver = new AppDriver();
        Activity splash = driver.launch();
        // Back on the splash, followed by destroy, must cancel its pending navigation. The queue
        // is emptied first, so only an intent started after the 3 seconds could fail the check.
        splash.onBackPressed();
        controllerOf(splash).pause().stop().destroy();
        while (driver.nextStarted() != null) ;
        driver.advance(3000);
        assertNull(driver.nextStarted());
    }

    @Test
    public void theServiceScreenClosesWhenItOpensTheMainScreen() throws Exception {
        driver = new AppDriver();
        driver.signIn("k-20001");
        // With TIME_SWITH set and the service running, the service screen goes straight to
        // MainActivity on resume and finishes itself.
        SPUtils.getInstance().put(PermissionSettingActivity.TIME_SWITH, true);
        Activity service = driver.start(new Intent(driver.app, OpenServiceActivity.class));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(service, ParentAccessibilityService.class);
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controllerOf(service).pause().stop().restart().start().resume();
        assertTrue(followAwaited() instanceof MainActivity);
        assertTrue(service.isFinishing());
    }

    @Test
    public void aTokenTheServerRefusesLogsOutAndReturnsToBinding() throws Exception {
        driver = new AppDriver();
        driver.signIn("k-20001");
        SPUtils.getInstance().put("use_guide", false);
        driver.launch();
        driver.advance(3000);
        assertTrue(followAwaited() instanceof MainActivity);
        driver.idle();

        UserResponseBody.TokenBean stale = DKUserManager.getUserToken();
        // Only the access token is replaced. Writing it back through updateUserToken makes the
        // next request use it.
        stale.setAccessToken("stale-token"); // a session the server no longer knows
        DKUserManager.updateUserToken(stale);
        // The reload sends a request with the rejected token. The app then signs out and opens the
        // binding screen.
        LiveDataBus.get().with("refreshData", String.class).postValue("1"); // the home screen reloads
        awaitStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(BindDeviceActivity.class.getName()));
        assertFalse(DKUserManager.isLogined());
    }

    /**
     * Looks up by identity among the controllers the driver started, and throws AssertionError for
     * any other activity.
     */
    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : driver.started) if (c.get() == activity) return c;
        throw new AssertionError("not started by the driver: " + activity);
    }

    /**
     * Searches the dialog's window from its decor view.
     */
    private static TextView findText(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, returning the first TextView whose text exactly equals the given text, or null.
     * Unlike StudyTest.find, it also searches hidden views.
     */
    private static TextView find(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
