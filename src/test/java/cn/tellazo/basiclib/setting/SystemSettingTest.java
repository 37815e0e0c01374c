/*
 * Drives the launcher's own settings screens, starting from the launcher's settings button. The
 * system, person and network screens open Android settings screens for a result, and the program
 * manager lists apps by category and refuses to uninstall this app. A presenter must also let go
 * of its view once detached. setUp signs a child in, starts the launcher and follows the settings
 * click, so every test begins on SystemSettingActivity; tearDown closes the driver.
 */
package cn.tellazo.basiclib.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.basiclib.R;
import cn.tellazo.bzshchild.testing.AppDriver;
import com.android.launcher3.Launcher;
import com.android.launcher3.manager.LauncherManager;

/** Jobs 50-51: the launcher's own settings, opened from the kid launcher's settings button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemSettingTest {
    AppDriver d;
    /**
     * The settings screen reached in setUp, which the tests navigate from.
     */
    Activity settings;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.signIn("k-20001");
        Activity launcher = d.start(new Intent(d.app, Launcher.class));
        launcher.findViewById(R.id.tv_launcher_setting).performClick();
        d.idle();
        settings = d.follow();
        assertEquals(SystemSettingActivity.class, settings.getClass());
    }

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * Clicks the view with this id and idles so the start request is recorded, then starts the
     * requested activity. follow throws if the click started nothing.
     */
    Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        d.idle();
        return d.follow();
    }

    /** Opens the row's Android screen: interception is off while it is open and back on at its result. */
    void opensWithInterceptionLifted(Activity screen, int row, String action) {
        // Interception is set on first, so the checks below show the click turning it off and the
        // result turning it back on, not a state left by earlier steps.
        LauncherManager lm = LauncherManager.getInstance();
        lm.setInterceptSystemSetting(true);
        screen.findViewById(row).performClick();
        // The row must start its screen for a result. receiveResult then delivers RESULT_CANCELED
        // as a backed-out user would, and that result must restore interception.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertFalse(lm.isInterceptSystemSetting());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(lm.isInterceptSystemSetting());
    }

    @Test
    public void theSettingScreensOpenAllowedAndroidSettings() {
        Activity system = open(settings, R.id.rl_system_setting);
        opensWithInterceptionLifted(system, R.id.rl_bluetooth_setting, Settings.ACTION_BLUETOOTH_SETTINGS);
        Activity about = open(system, R.id.rl_about_mobile);
        // The about screen must show the Android version label among its visible texts.
        assertTrue(AppDriver.texts(about).contains("Android 版本："));

        Activity person = open(settings, R.id.rl_person_setting);
        opensWithInterceptionLifted(person, R.id.rl_sound_setting, Settings.ACTION_SOUND_SETTINGS);
        Activity network = open(settings, R.id.rl_network_setting);
        opensWithInterceptionLifted(network, R.id.rl_wlan_setting, Settings.ACTION_WIFI_SETTINGS);
    }

    /**
     * Finds the visible label with the app's name and climbs its parents until the next parent is
     * the RecyclerView, which reaches the list item however deep the label sits. It then returns
     * that item's uninstall button; withText throws if no visible label matches.
     */
    static View uninstallOf(Activity a, String app) {
        View row = AppDriver.withText(a, app);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(R.id.tv_uninstall);
    }

    @Test
    public void programManagerListsAppsByCategoryAndGuardsThisApp() {
        Activity programs = open(open(settings, R.id.rl_system_setting), R.id.rl_program_manager);
        // The list is filled from a network answer, so the test waits for a known app name before
        // reading the screen.
        d.waitFor(() -> AppDriver.texts(programs).contains("作业帮"));
        String shown = AppDriver.texts(programs);
        // Each category header shows its app count in parentheses; the whole screen text is the
        // failure message.
        assertTrue(shown, shown.contains("学习类 (2)") && shown.contains("游戏类 (2)") && shown.contains("王者荣耀"));

        ((RecyclerView) programs.findViewById(R.id.studyList)).scrollToPosition(2);
        // Scrolling to position 2 and idling lays out the row for apps without a category, so its
        // text becomes findable.
        d.idle();
        assertTrue(AppDriver.texts(programs).contains("这些应用还没有分类"));
        // the child's lock is on: this app cannot be removed
        uninstallOf(programs, "儿童守护").performClick();
        // With the child's lock on, the uninstall click only shows this toast.
        assertEquals("如需卸载请联系家长关闭防止卸载", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) programs.findViewById(R.id.studyList)).scrollToPosition(0);
        d.idle();
        uninstallOf(programs, "作业帮").performClick();
        d.idle();
        // Any other app gets a confirmation dialog naming it, and confirming must start an
        // uninstall intent whose data is that app's package: URI.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("作业帮", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
        confirm.findViewById(R.id.deter).performClick();
        Intent uninstall = d.nextStarted();
        assertEquals("package:com.baidu.homework", uninstall.getDataString());

        // once closed, the screen takes no more deletion broadcasts
        RecyclerView list = programs.findViewById(R.id.studyList);
        d.started.get(d.started.size() - 1).pause().stop().destroy();
        LocalBroadcastManager.getInstance(d.app).sendBroadcast(new Intent("ProgrammManager").putExtra("Delete_App", "com.netease.x19"));
        d.idle();
        // The adapter still holding 3 items shows that the deletion broadcast for a listed package
        // was not applied after destroy.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aDetachedViewIsNotKeptByItsPresenter() {
        // The view is created in a separate method, so no local variable in this frame keeps it
        // reachable; only the presenter could.
        ProgrammManagerPresenter presenter = new ProgrammManagerPresenter();
        WeakReference<ProgrammManagerView> view = attach(presenter);
        presenter.detachView();
        // System.gc is only a request, so it is repeated up to ten times with idling in between,
        // and the loop stops as soon as the weak reference clears.
        for (int i = 0; i < 10 && view.get() != null; i++) {
            System.gc();
            d.idle();
        }
        assertTrue("the presenter keeps the view", view.get() == null);
    }

    private static WeakReference<ProgrammManagerView> attach(ProgrammManagerPresenter presenter) {
        // A dynamic proxy implements the view interface, returning null from every method, and
        // nothing but the presenter refers to it.
        ProgrammManagerView view = (ProgrammManagerView) Proxy.newProxyInstance(ProgrammManagerView.class.getClassLoader(),
                new Class<?>[]{ProgrammManagerView.class}, (p, m, a) -> null);
        presenter.attachView(view);
        return new WeakReference<>(view);
    }
}
