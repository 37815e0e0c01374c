/*
 * A single walk through the activities tab. It filters by category, survives a failed load-more,
 * opens an activity's detail, and checks the link, dial and share actions. Each action is verified
 * through the intent the driver records or through the share request and toast it leaves. Helpers
 * come from HomeTest and TaskHallTest, and a new AppDriver is built and closed around the test.
 */
package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.basiclib.widget.MediumBoldTextView;
import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Jobs 32, 33, 59: activities by category, an activity's details and link, sharing it to WeChat. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlatformActivityTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void anActivityOfACategoryShowsItsDetailsLinkAndShares() {
        Activity main = TaskHallTest.home(d);
        // Tab index 2 is the activity list.
        HomeTest.tab(d, main, 2);
        TaskHallTest.waitText(d, main, "周末亲子烘焙课");
        String t = AppDriver.texts(main);
        assertTrue(t, t.contains("城市公园寻宝") && t.contains("2025-06-07～2025-06-08"));
        // Tapping a category reloads the list with only that category's activities, so the earlier
        // one disappears.
        TaskHallTest.row(main, "阅读打卡").performClick();
        TaskHallTest.waitText(d, main, "暑期21天阅读打卡");
        assertFalse(AppDriver.texts(main).contains("周末亲子烘焙课"));
        // a failed load more keeps the list
        BaseApi.setBaseUrl("http://127.0.0.1:1/");
        // A negative dy pulls up, which asks for more. The load fails, the rows already shown must
        // stay, and the base URL goes back to the driver's port.
        HomeTest.drag(d, main.findViewById(R.id.smartRefreshLayout), -600);
        BaseApi.setBaseUrl("http://127.0.0.1:" + d.port + "/");
        assertTrue(AppDriver.texts(main).contains("暑期21天阅读打卡"));

        Activity detail = TaskHallTest.open(d, TaskHallTest.row(main, "暑期21天阅读打卡"));
        TaskHallTest.waitText(d, detail, "400-100-2000");
        assertTrue(AppDriver.texts(detail).contains("2025-07-01～2025-07-21"));
        MediumBoldTextView title = detail.findViewById(R.id.title);
        // Bold then normal checks that setNormal undoes setBold: the style goes back to FILL. A
        // second setBold sets FILL_AND_STROKE.
        title.setBold();
        title.setNormal();
        assertEquals(Paint.Style.FILL, title.getPaint().getStyle());
        title.setBold();
        assertEquals(Paint.Style.FILL_AND_STROKE, title.getPaint().getStyle());
        AppDriver.withText(detail, "查看书单").performClick();
        // The link button opens WebViewActivity and passes the address in the "url" extra. The
        // intent is only read here, not started.
        Intent link = d.nextStarted();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.example.com/read", link.getStringExtra("url"));

        detail.findViewById(R.id.iv_mobile).performClick();
        d.idle();
        // The phone icon opens a confirm dialog. Its deter button dials the number shown on the
        // detail, using ACTION_DIAL with a tel: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        Intent dial = d.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-100-2000", dial.getDataString());

        detail.findViewById(R.id.iv_share).performClick();
        d.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        d.idle();
        // The share carries the WEIXIN platform, the activity's share link with its uuid, and the
        // activity's title as its description. The toast afterwards shows the failure message the
        // share returned.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("https://share.example/child?uuid=a-03", share.getMedia().getUrl());
        assertEquals("暑期21天阅读打卡", share.getMedia().getDescription());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("分享失败:分享服务暂不可用", toast.getText().toString());
    }
}
