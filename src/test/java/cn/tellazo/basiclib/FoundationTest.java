/*
 * Checks the rules the screens depend on, using the real classes. A presenter's proxy view drops
 * calls after its activity is destroyed, and LiveDataBus gives an observer only values sent after
 * it subscribed. LoadSir wraps a view in a frame and switches between it and its state pages, and
 * an HTTP error body reaches the user as a toast. tearDown closes the driver only when one was
 * made, because the field stays null if a test fails before or inside the AppDriver constructor.
 */
package cn.tellazo.basiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback;
import cn.tellazo.basiclib.widget.loadsir.core.LoadService;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.bzshchild.testing.AppDriver;
import cn.tellazo.bzshchild.ui.BindDeviceActivity;
import cn.tellazo.bzshchild.ui.PermissionSettingActivity;
import cn.tellazo.user.R;
import cn.tellazo.user.ui.ChildProfileActivity;
import com.blankj.utilcode.util.SPUtils;

/** Issue 4: the rules the screens rest on, through the real classes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FoundationTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    @Test
    public void aPresenterCallAfterTheScreenIsDestroyedIsDropped() throws Exception {
        driver = new AppDriver();
        driver.signIn("k-20001");
        PermissionSettingActivity screen = (PermissionSettingActivity) driver.start(new Intent(driver.app, PermissionSettingActivity.class));
        // The last controller in started belongs to this screen. Taking it through pause, stop and
        // destroy leaves the presenter still holding its proxy view.
        driver.started.get(driver.started.size() - 1).pause().stop().destroy();
        // What a late addTimeSwitch answer does: the proxy must neither crash nor reach the dead screen.
        screen.mPresenter.getProxyView().setSkip();
        // No activity may start and the time-switch flag must stay unset, which shows setSkip
        // never reached the destroyed screen.
        assertNull(driver.nextStarted());
        assertFalse(SPUtils.getInstance().getBoolean(PermissionSettingActivity.TIME_SWITH, false));
    }

    @Test
    public void liveDataBusDeliversAKeysLaterValuesToItsObserversOnly() throws Exception {
        driver = new AppDriver();
        // A value set on the nickname key before the profile exists must not be replayed to it, so
        // the field starts empty.
        LiveDataBus.get().with("update_nick_name", String.class).setValue("旧的");
        Activity profile = driver.start(new Intent(driver.app, ChildProfileActivity.class)
                .putExtra("uuid", "p-10001").putExtra("type", "1"));
        EditText nickname = profile.findViewById(R.id.tv_nick_name);
        assertEquals("", nickname.getText().toString());
        // A post on another key must not reach the nickname field either. Idling runs postValue's
        // dispatch on the main looper, so the assertion below sees its effect.
        LiveDataBus.get().with("updateUser", String.class).postValue("小刚");
        driver.idle();
        assertEquals("", nickname.getText().toString());

        // The nickname screen hands its name back on the key the profile observes.
        profile.findViewById(R.id.rl_nick_name).performClick();
        // follow starts the activity that the row click asked for.
        Activity modify = driver.follow();
        ((EditText) modify.findViewById(R.id.et_nick_name)).setText("小刚");
        modify.findViewById(R.id.tv_save).performClick();
        driver.idle();
        // Only the value sent after the profile subscribed, and on the key it observes, fills the
        // field.
        assertEquals("小刚", nickname.getText().toString());
    }

    @Test
    public void loadSirSwitchesBetweenTheViewAndItsStatePages() throws Exception {
        driver = new AppDriver();
        FrameLayout parent = new FrameLayout(driver.app);
        TextView content = new TextView(driver.app);
        parent.addView(content);
        // register puts a FrameLayout in the content's place in its parent and moves the content
        // into it, so the parent's child 0 becomes that frame.
        LoadService<?> service = LoadSir.getDefault().register(content);
        FrameLayout frame = (FrameLayout) content.getParent();
        assertEquals(frame, parent.getChildAt(0));
        service.showCallback(ErrorCallback.class);
        // The first state page shown goes into the frame after the content, as child 1; the
        // content is hidden, not removed.
        View error = frame.getChildAt(1);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(2, frame.getChildCount());
        service.showCallback(EmptyCallback.class);
        assertEquals(View.GONE, error.getVisibility());
        // The empty page is added as child 2 while the error page stays in the frame, hidden.
        assertEquals(View.VISIBLE, frame.getChildAt(2).getVisibility());
        // showSuccess makes the content visible again and hides the page shown last.
        service.showSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, frame.getChildAt(2).getVisibility());
    }

    @Test
    public void anHttpErrorBodyBecomesTheMessageShown() throws Exception {
        driver = new AppDriver();
        Activity bind = driver.start(new Intent(driver.app, BindDeviceActivity.class));
        ((EditText) bind.findViewById(cn.tellazo.bzshchild.R.id.et_account_code)).setText("000000");
        bind.findViewById(cn.tellazo.bzshchild.R.id.tv_bind).performClick();
        // The toast appears only after the network answer reaches the main looper, so the test
        // waits for it instead of idling for a fixed time.
        driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertNull(driver.nextStarted());
    }
}
