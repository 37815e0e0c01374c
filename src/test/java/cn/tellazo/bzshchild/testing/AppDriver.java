package cn.tellazo.bzshchild.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.provider.ManagerAppProvider;
import cn.tellazo.basiclib.api.BaseApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Runs the app as the README's start does: the backend stand-in on a free loopback port, the app's
 * base-URL setting pointed at it, the manifest's launcher activity, and every activity the app starts
 * after it. Timers (RxJava's computation scheduler) run on a virtual clock that {@link #advance} moves.
 */
public class AppDriver {
    static {
        // A device creates the manifest's content providers before Application.onCreate; Robolectric
        // creates them lazily, after the app has read ManagerAppProvider.DatabaseHelper.CONTENT_URI.
        // With @LazyApplication(ON) the test sets the authority the provider's onCreate would set.
        ManagerAppProvider.AUTHORITY = "cn.tellazo.bzshchild.management";
    }

    /**
     * Field initialisers run before the constructor, so the statics are reset before
     * getApplication. Under lazy loading that call creates the Application and runs its onCreate.
     */
    public final Application app = freshApplication();
    /**
     * Installed as the computation scheduler in the constructor; only advance() moves it.
     */
    public final TestScheduler clock = new TestScheduler();
    /**
     * Every activity started through start(), kept so close() can destroy them.
     */
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * The port Backend.start returned; it goes into the base URL.
     */
    public int port;

    /** Robolectric keeps statics between tests: the launcher core is rebuilt on each test's Application. */
    private static Application freshApplication() {
        try {
            java.lang.reflect.Field instance = LauncherManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Clears the singleton so the next lookup cannot return the previous test's manager.
            instance.set(null, null);
            // SPUtils caches its preferences (of the previous test's Application): a fresh install has none.
            java.lang.reflect.Field sp = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            sp.setAccessible(true);
            ((java.util.Map<?, ?>) sp.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return RuntimeEnvironment.getApplication();
    }

    public AppDriver() throws java.io.IOException {
        // Streams that ask for Schedulers.computation() after this line get the virtual clock, so
        // it must come before the app creates any timer.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        port = Backend.start(0);
        BaseApi.setBaseUrl("http://127.0.0.1:" + port + "/");
    }

    public void close() {
        // Only screens still alive are destroyed; a test may already have destroyed one itself.
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Runs what the closing screens posted (LiveData.postValue drops later posts while one is pending).
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the scheduler handler so the next test's driver starts from RxJava's defaults.
        RxJavaPlugins.reset();
        Backend.stop();
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return start(launch);
    }

    public Activity start(Intent intent) {
        try {
            // Needs an explicit component; an implicit intent has no class name and throws
            // NullPointerException here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            started.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the virtual clock and runs what became due on the main looper. */
    public void advance(long ms) {
        // The RxJava clock moves first, so timer results are posted before the looper runs through
        // the same span.
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Runs the main looper, giving network answers (io threads) time to arrive. */
    public void idle() {
        // About 300 ms of real time in 15 ms steps, for answers arriving from real io threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(15);
        }
        // One last pass for what arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds (network answers arrive on the main looper), at most 10 s. */
    public void waitFor(BooleanSupplier condition) {
        // Real time, not the virtual clock, because answers come over the loopback socket.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked first, so one that already holds returns without idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** The next activity the app started (from any context), or null. */
    public Intent nextStarted() {
        // Each call removes one intent from the app's queue, oldest first.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the next activity the app asked for; fails when there is none. */
    public Activity follow() {
        Intent next = nextStarted();
        if (next == null || next.getComponent() == null) throw new AssertionError("no activity started");
        return start(next);
    }

    /** Signs a child in without the UI, as ChildItemAdapter does: refresh-device, then token and user info. */
    public void signIn(String kidUuid) {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        api.UserServiceFactory.INSTANCE.refreshDevice(kidUuid).subscribe(it -> {
            cn.tellazo.basiclib.pojo.UserResponseBody.TokenBean token = new cn.tellazo.basiclib.pojo.UserResponseBody.TokenBean();
            token.setAccessToken(it.getInfo().getAccessToken());
            token.setExpiryTime(it.getInfo().getExpiryTime());
            token.setRefreshToken(it.getInfo().getRefreshToken());
            cn.tellazo.basiclib.DKUserManager.updateUserToken(token);
            cn.tellazo.basiclib.DKUserManager.updateUserInfo(it.getInfo().getKidInfo());
            done.set(true);
        });
        // Waits at most 10 s for the answer and the saved session.
        waitFor(done::get);
    }

    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone subtrees are skipped, so texts() lists only what a user could see.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each line reads like "  TextView: Save", with two leading spaces and the simple
            // class name.
            if (text != null && text.length() > 0) out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Finds the first visible TextView (or subclass) showing exactly this text. */
    public static <T extends TextView> T withText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no view with text " + text + " in\n" + texts(activity));
        @SuppressWarnings("unchecked") T t = (T) found;
        return t;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Exact text match only, searched depth-first; the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt status set rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
