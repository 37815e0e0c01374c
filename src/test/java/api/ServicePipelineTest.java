package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.bzshchild.testing.AppDriver;
import io.reactivex.Observable;

/** Issue 6: the factories' pipeline turns error bodies into messages and a 401 into a logout. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServicePipelineTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * Subscribes with an empty success handler and keeps only the error, then idles the main
     * looper until an error arrives. A call that succeeds or never fails makes waitFor throw after
     * 10 s.
     */
    private Throwable error(Observable<?> call) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        call.subscribe(x -> { }, error::set);
        d.waitFor(() -> error.get() != null);
        return error.get();
    }

    @Test
    public void anErrorBodyBecomesTheExceptionMessage() {
        d.signIn("k-20001");
        Throwable e = error(KidActivityServiceFactory.INSTANCE.getActivityDetail("a-99"));
        assertEquals("活动不存在", ExceptionHandle.handleException(e).getMsg());
    }

    @Test
    public void a401LogsOutAndGoesBackToBinding() {
        d.signIn("k-20001");
        UserResponseBody.TokenBean stale = new UserResponseBody.TokenBean();
        stale.setAccessToken("stale");
        // A stale access token replaces the signed-in one, so the following call is the one
        // answered with a 401.
        DKUserManager.updateUserToken(stale);
        error(HomeServiceFactory.getNumberInfo());
        assertFalse(DKUserManager.isLogined());
        Intent next = d.nextStarted();
        assertEquals("cn.tellazo.bzshchild.ui.BindDeviceActivity", next.getComponent().getClassName());
    }
}
