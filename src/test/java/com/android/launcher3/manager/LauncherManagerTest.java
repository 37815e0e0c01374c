/*
 * Robolectric tests of how LauncherManager enforces the parent's rules. They cover rules stored in
 * the content provider, apps sent home when seen in front through usage stats or accessibility
 * events, use gated by the time region of the work mode, locking and unlocking through an activity
 * or an overlay, a location fix reaching the in-process backend, and the debug screens. setUp
 * rebuilds the launcher's singletons by reflection before creating the AppDriver, so each test
 * starts from a fresh init. AppDriver idles or advances the main looper, reports the next started
 * activity intent and starts or follows activities.
 */
package com.android.launcher3.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import com.android.launcher3.Launcher;
import com.android.launcher3.LockScreenActivity;
import com.android.launcher3.R;
import com.android.launcher3.accessibility.FloatWindowService;
import com.android.launcher3.accessibility.ListenerAppService;
import com.android.launcher3.model.ConfigManager;
import com.android.launcher3.model.TimeConfig;
import com.android.launcher3.provider.ManagerAppProvider;
import com.android.launcher3.util.ActivityUtil;
import com.android.launcher3.util.TimeUtils;

import cn.tellazo.bzshchild.server.ParentAccessibilityService;
import cn.tellazo.bzshchild.testing.AppDriver;
import cn.tellazo.bzshchild.ui.TaskHallTest;
import cn.tellazo.basiclib.service.MyLocationService;
import com.alibaba.fastjson.JSONObject;
import backend.Backend;

/** Issue 5: the rule table, sending home from blocked apps, time regions, lock and unlock. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LauncherManagerTest {
    /**
     * Closed in tearDown; tests read the application, waits, clock steps and started intents
     * through it.
     */
    AppDriver d;
    LauncherManager lm;

    @Before
    public void setUp() throws Exception {
        // The launcher's singletons outlive a test in the sandbox: drop them so this test's
        // Application.onCreate (LauncherManager.init) builds them again, as a fresh process does.
        set(LauncherManager.class, null, "mInstance", null);
        set(TimeModeManager.class, null, "sInstance", null);
        set(ActivityUtil.class, ActivityUtil.getInstance(), "mApplication", null);
        ((List<?>) get(ActivityUtil.class, ActivityUtil.getInstance(), "mActivities")).clear();
        set(LockScreenActivity.class, null, "sInstances", 0);
        // ConfigManager is not reset above, so a lock flag left by an earlier test is cleared here
        // explicitly.
        ConfigManager.getInstance().setLockScreen(false);
        d = new AppDriver();
        // Fetched after the driver exists, so this is the manager built for this run and not the
        // one nulled above.
        lm = LauncherManager.getInstance();
        lm.changeExitState(false); // control on, as MainActivity sets it
    }

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * getDeclaredField sees only fields declared on c itself, not inherited ones. A renamed field
     * throws NoSuchFieldException and fails the test before it runs. Pass null as o for a static
     * field.
     */
    static void set(Class<?> c, Object o, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    static Object get(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Builds a rule with only the package, use type and lock state set; every other field keeps
     * its default.
     */
    static ManagementInfo rule(String pkg, int useType, int lock) {
        ManagementInfo info = new ManagementInfo();
        info.setPackageName(pkg);
        info.setUseType(useType);
        info.setLock(lock);
        return info;
    }

    /**
     * Counts provider rows whose package column equals pkg. The try-with-resources closes the
     * cursor.
     */
    int rows(String pkg) {
        try (Cursor c = d.app.getContentResolver().query(ManagerAppProvider.DatabaseHelper.CONTENT_URI,
                null, "package=?", new String[]{pkg}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aRuleIsStoredInTheProviderAndReadBackAfterARestart() throws Exception {
        lm.addPackageInfo(rule("com.game.one", ColumnDef.AppUseType.GAME_LOCK_TYPE, ColumnDef.LockApp.LOCKED));
        // Polled with waitFor instead of asserted at once, so the test does not assume the write
        // has finished when addPackageInfo returns.
        d.waitFor(() -> rows("com.game.one") == 1);

        set(LauncherManager.class, null, "mInstance", null); // a new process loads the table
        LauncherManager restarted = LauncherManager.getInstance();
        assertNotSame(lm, restarted);
        d.waitFor(() -> restarted.getManageAppInfo("com.game.one") != null);
        ManagementInfo back = restarted.getManageAppInfo("com.game.one");
        assertEquals(ColumnDef.AppUseType.GAME_LOCK_TYPE, back.getUseType());
        assertEquals(ColumnDef.LockApp.LOCKED, back.getLock());

        restarted.removePackageInfo("com.game.one");
        d.waitFor(() -> rows("com.game.one") == 0);
        // An empty package name is expected to throw NullPointerException with exactly this
        // message, not to be stored.
        try {
            restarted.addPackageInfo(rule("", 0, 0));
            fail("an empty package name is refused");
        } catch (NullPointerException e) {
            assertEquals("app packagename must not null", e.getMessage());
        }
    }

    /** The foreground watcher started by LauncherManager.init sees the app in front and applies the rules. */
    Intent foreground(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) d.app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Dated one millisecond back so the event lies before the current time. The returned
        // intent is null when no activity was started, meaning the app may stay.
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(ListenerAppService.class).create();
        d.idle();
        return d.nextStarted();
    }

    @Test
    public void aLockedAppIsSentHomeWithTheLockedTip() {
        // Confirms the foreground watcher service was started during setup before relying on it.
        assertEquals(ListenerAppService.class.getName(),
                shadowOf(d.app).getNextStartedService().getComponent().getClassName());
        lm.addPackageInfo(rule("com.game.locked", ColumnDef.AppUseType.LEARN_TYPE, ColumnDef.LockApp.LOCKED));
        Intent home = foreground("com.game.locked");
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        // The default of -9 makes a missing extra fail with a value no dialog type is expected to
        // have.
        assertEquals(Constants.DIALOG_TYPE_LOCKED, home.getIntExtra("dialog_extra_value", -9));

        // Starting the home intent is what shows the dialog named by the extra.
        d.start(home);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该应用已被家长锁定", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void anUnlistedAppIsSentHomeButAnAllowedOneIsNot() {
        Intent home = foreground("com.unknown.app");
        assertEquals(Constants.DIALOG_TYPE_APP_UNCLASS, home.getIntExtra("dialog_extra_value", -9));

        lm.addPackageInfo(rule("com.study.app", ColumnDef.AppUseType.LEARN_TYPE, ColumnDef.LockApp.UNLOCKED));
        // Null means no activity was started, so an unlocked learning app stays in front.
        assertNull(foreground("com.study.app"));
    }

    /** The accessibility service hears a window of the package come to the front. */
    Intent window(String pkg) {
        // A new service instance is created for each call, so no state carries over between
        // windows.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        Robolectric.buildService(ParentAccessibilityService.class).create().get().onAccessibilityEvent(event);
        d.idle();
        return d.nextStarted();
    }

    @Test
    public void aWindowOfABannedAppIsSentHomeButTheDialerAndAnAllowedAppStay() {
        lm.addPackageInfo(rule("com.game.banned", ColumnDef.AppUseType.GAME_LOCK_TYPE, ColumnDef.LockApp.LOCKED));
        lm.addPackageInfo(rule("com.study.app", ColumnDef.AppUseType.LEARN_TYPE, ColumnDef.LockApp.UNLOCKED));
        assertEquals(Constants.DIALOG_TYPE_LOCKED, window("com.game.banned").getIntExtra("dialog_extra_value", -9));
        // The dialer has no rule, yet no home intent is expected. Contrast an unlisted app seen by
        // the foreground watcher, which gets DIALOG_TYPE_APP_UNCLASS.
        assertNull(window("com.android.dialer"));
        assertNull(window("com.study.app"));
    }

    /** Signed in, the home refresh hands the parent's rules and time mode (stand-in seed) to the core. */
    @Test
    public void theParentsRulesReachTheCoreOnTheHomeRefresh() {
        TaskHallTest.home(d);
        TimeModeManager times = TimeModeManager.getInstance(d.app);
        // Both the rule and the time config of the current mode must have arrived before canUse is
        // asked, since the game answer depends on the time config.
        d.waitFor(() -> lm.getManageAppInfo("com.netease.x19") != null && times.getTimeConfig(times.getCurrentWorkModel()) != null);
        while (d.nextStarted() != null) ; // the main screen's permission requests
        assertEquals(Constants.DIALOG_TYPE_LOCKED, lm.canUse("com.tencent.tmgp.sgame"));
        assertEquals(TimeModeManager.CAN_USE, lm.canUse("com.baidu.homework"));
        assertEquals(TimeModeManager.CAN_USE, lm.canUse("com.netease.x19"));
        assertEquals(Constants.DIALOG_TYPE_LOCKED, foreground("com.tencent.tmgp.sgame").getIntExtra("dialog_extra_value", -9));
        assertNull(foreground("com.baidu.homework"));

        // today's mode allows 60, 120 or 90 minutes of games: one more minute used locks 我的世界
        long allowed = times.getTimeConfig(times.getCurrentWorkModel()).getGameUseTimestamp();
        // The value is in seconds: 3600, 7200 and 5400 are 60, 120 and 90 minutes.
        assertTrue(allowed == 3600 || allowed == 7200 || allowed == 5400);
        UsageStatsManager usm = (UsageStatsManager) d.app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The usage runs from midnight today until now. Foreground time is in milliseconds: with
        // allowed 3600 it is (3600 + 60) * 1000 = 3,660,000 ms, one minute over.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.netease.x19").setFirstTimeStamp(TimeUtils.getTimeZeroClock())
                .setLastTimeStamp(System.currentTimeMillis()).setTotalTimeInForeground((allowed + 60) * 1000).build());
        assertEquals(Constants.DIALOG_TYPE_SOME_CLASS_TIME_OUT, lm.canUse("com.netease.x19"));
    }

    @Test
    public void withOverlayPermissionALockGoesThroughTheBoundOverlay() throws Exception {
        // the host hands LauncherManager.init's bind the service's own binder (init run again, as at a start)
        FloatWindowService overlay = Robolectric.buildService(FloatWindowService.class).create().get();
        // Binding FloatWindowService's component now returns this overlay's binder, so the bind
        // made by init connects to this instance.
        shadowOf(d.app).setComponentNameAndServiceForBindService(new ComponentName(d.app, FloatWindowService.class), overlay.onBind(null));
        // Run again after the binding is set up so init binds to the overlay above.
        LauncherManager.init(d.app);
        ShadowSettings.setCanDrawOverlays(true);
        Locale.setDefault(Locale.FRANCE); // a week that starts on Monday
        try {
            lm.lockScreenNormal(d.app);
            // Advanced past the delay before the lock is shown.
            d.advance(300);
            assertTrue(overlay.isShowing());
            assertTrue(ConfigManager.getInstance().isLockScreen());
            assertNull(d.nextStarted()); // no LockScreenActivity
            View root = (View) get(FloatWindowService.class, overlay, "root");
            String date = ((TextView) root.findViewById(R.id.tv_current_date)).getText().toString();
            // The date label is expected to hold the short weekday name formatted in the Chinese
            // locale, whatever the default locale is.
            assertTrue(date, date.contains(new SimpleDateFormat("EEE", Locale.CHINA).format(new Date())));

            lm.unlockScreen();
            d.idle();
            assertFalse(overlay.isShowing());
            assertFalse(ConfigManager.getInstance().isLockScreen());
            // A second unlock while already unlocked is expected to pass without error.
            lm.unlockScreen(); // each time check inside the usable period unlocks again
            d.idle();

            lm.lockScreenNormal(d.app); // locked again: the clock runs again
            d.advance(300);
            TextView clock = root.findViewById(R.id.tv_current_time);
            // The text is cleared, then 1.1 s later it must be filled again, which shows the
            // clock's timer restarted with the new lock.
            clock.setText("");
            d.advance(1_100);
            assertFalse(clock.getText().toString().isEmpty());
        } finally {
            // Runs in finally so a failed assertion does not leave the French locale for later
            // tests. It resets to US, not to whatever locale was set before.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void aLocationFixIsReportedToTheServer() throws Exception {
        shadowOf(d.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TaskHallTest.home(d);
        Intent started;
        // Skips services started by the home screen until the location service's intent appears.
        do started = shadowOf(d.app).getNextStartedService(); while (!MyLocationService.class.getName().equals(started.getComponent().getClassName()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        LocationManager locations = (LocationManager) d.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The service is built with the intent the home screen started, so it gets the same
        // extras.
        Robolectric.buildService(MyLocationService.class, started).create().startCommand(0, 1);

        // Reads the backend's private static state and calls its private kid method by reflection
        // to get the child record for this id.
        Object state = get(Backend.class, null, "st");
        Method kid = state.getClass().getDeclaredMethod("kid", String.class);
        kid.setAccessible(true);
        JSONObject child = (JSONObject) kid.invoke(state, "k-20001");
        // Polled because the report reaches the server off the main thread.
        d.waitFor(() -> child.containsKey("last_location"));
        // Coordinates are compared as strings, as the server stored them.
        assertEquals("31.2304", child.getJSONObject("last_location").getString("latitude"));
        assertEquals("121.4737", child.getJSONObject("last_location").getString("longitude"));
    }

    /**
     * Wraps any minute count into 0 to 1439, negatives included. Example: -30 gives -30 % 1440 =
     * -30, plus 1440 = 1410, giving 23:30; 1500 gives 60, giving 01:00.
     */
    static String hhmm(int minuteOfDay) {
        int m = (minuteOfDay % 1440 + 1440) % 1440;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /**
     * Builds a holiday config with one usable region placed relative to the current minute and no
     * game time.
     */
    TimeConfig holidayUsable(int fromMinutes, int toMinutes) {
        Calendar c = Calendar.getInstance();
        // The current minute of the day, from the default calendar and time zone.
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        TimeConfig config = new TimeConfig();
        config.setWorkMode(ColumnDef.TimeManager.HOLIDAY_MODE);
        config.setRegionList(Arrays.asList(hhmm(now + fromMinutes) + "-" + hhmm(now + toMinutes)));
        config.setGameUseTimestamp(0);
        return config;
    }

    @Test
    public void canUseAndTheLockFollowTheTimeRegionOfTheWorkMode() {
        lm.setCurrentWorkMode(ColumnDef.TimeManager.HOLIDAY_MODE);
        lm.addPackageInfo(rule("com.game.two", ColumnDef.AppUseType.GAME_LOCK_TYPE, ColumnDef.LockApp.UNLOCKED));
        lm.addPackageInfo(rule("com.study.two", ColumnDef.AppUseType.LEARN_TYPE, ColumnDef.LockApp.UNLOCKED));

        lm.addWorkMode(holidayUsable(-60, 60)); // now is inside the usable period, no game time
        // Inside the region the game is refused for timeout because its allowance is zero, while
        // the learning app may be used.
        assertEquals(Constants.DIALOG_TYPE_SOME_CLASS_TIME_OUT, lm.canUse("com.game.two"));
        assertEquals(TimeModeManager.CAN_USE, lm.canUse("com.study.two"));
        // False means no lock was scheduled, which the empty started intent after the clock step
        // confirms.
        assertFalse(lm.updateLockScreenDelay());
        d.advance(300);
        assertNull(d.nextStarted());

        // The second holiday config takes the place of the first one: the lock screen below shows
        // its region.
        lm.addWorkMode(holidayUsable(60, 120)); // now is outside it: normal lock
        lm.updateLockScreenDelay();
        d.advance(300);
        Intent lock = d.nextStarted();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(ColumnDef.LockScreen.MODE_NORMAL, lm.getLockScreenMode());
        String shown = AppDriver.texts(d.start(lock)); // the labels, with the values beside them
        assertTrue(shown, shown.contains("今日游戏已用：") && shown.contains("0分钟")
                && shown.contains(TimeModeManager.getInstance(d.app).getTimeConfig(ColumnDef.TimeManager.HOLIDAY_MODE).getUseTimeRegion()));

        lm.changeExitState(true); // control off: unlocks whatever the time
        assertFalse(lm.updateLockScreenDelay());
    }

    @Test
    public void lockThenUnlockStartsAndFinishesTheLockScreen() {
        lm.forceLockScreen(d.app, 60);
        // The lock screen is started after a delay, so nothing is started yet.
        assertNull(d.nextStarted()); // after 200 ms
        d.advance(300);
        Activity lock = d.follow();
        assertTrue(lock instanceof LockScreenActivity);
        assertTrue(ConfigManager.getInstance().isLockScreen());
        assertTrue(lm.isForceLock());
        assertTrue(AppDriver.texts(lock).contains("家长已锁定手机"));
        // Still true while the forced lock's end time lies ahead.
        assertTrue(lm.updateLockScreenDelay()); // the end time is still ahead

        lm.unlockScreen();
        d.idle();
        assertTrue(lock.isFinishing());
        assertFalse(ConfigManager.getInstance().isLockScreen());
        // Unlocking resets the lock mode to MODE_UNLOCK as well as clearing the lock flag.
        assertEquals(ColumnDef.LockScreen.MODE_UNLOCK, lm.getLockScreenMode());
    }

    @Test
    public void theDebugViewsListTheRulesAndAnswerCanUse() {
        lm.addPackageInfo(rule("com.game.three", ColumnDef.AppUseType.GAME_LOCK_TYPE, ColumnDef.LockApp.LOCKED));
        Activity home = d.start(new Intent(d.app, Launcher.class));
        // Opened from a running launcher activity; follow then returns the activity that this
        // started.
        lm.jumpDebugInfo(home);
        Activity info = d.follow();
        String rules = AppDriver.texts(info);
        assertTrue(rules, rules.contains("com.game.three\t游戏类") && rules.contains("应用已锁定"));

        lm.jumpSearchAppCanUse(home);
        Activity search = d.follow();
        ((android.widget.EditText) search.findViewById(R.id.et_package)).setText("com.game.three");
        search.findViewById(R.id.tv_search).performClick();
        // The answer has the form package, a colon, the verdict and the reason from the rule.
        assertEquals("com.game.three：不可使用，该应用已被家长锁定",
                ((TextView) search.findViewById(R.id.tv_result)).getText().toString());
    }
}
