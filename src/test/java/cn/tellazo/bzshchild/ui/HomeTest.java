/*
 * Robolectric tests of the child app's home screen, its banner, its strategy tab and its coin
 * history. Each test gets a new AppDriver from setUp and closes it in tearDown, reaches the home
 * through TaskHallTest.home, and then clicks views and waits on the driver until asynchronous
 * loads show up in the views. The static helpers text, tab, await, drag and webView are
 * package-visible, and other test classes reuse tab and drag. Tests that cut the network point
 * BaseApi at an address where nothing answers, and may set it back to the driver's port.
 */
package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import api.UserServiceFactory;
import cn.tellazo.basiclib.widget.stateview.EmptyView;
import cn.tellazo.basiclib.widget.stateview.LoadingView;
import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;
import com.youth.banner.Banner;
import io.reactivex.Observable;

/** Jobs 10, 11, 13, 14, 62: the home tab, its banner, the strategy tab and the coin history. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTest {
    /**
     * A new driver is made before each test and closed after it, so no state carries from one test
     * to the next.
     */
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
     * Casts without a check, so the id must belong to a TextView on that activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the tab-widget child at index (0 is the first tab), then idles the driver so the
     * fragment switch and its first loads run before the caller reads any views.
     */
    static void tab(AppDriver d, Activity main, int index) {
        ((FragmentTabHost) main.findViewById(R.id.tab_host)).getTabWidget().getChildAt(index).performClick();
        d.idle();
    }

    /**
     * Each emission overwrites the held value, and the wait ends at the first non-null one, so the
     * value returned is whatever was set when the wait stopped. An observable that completes
     * without emitting leaves the value null and the wait running.
     */
    static <T> T await(AppDriver d, Observable<T> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        call.subscribe(answer::set);
        d.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Drags the view by dy pixels (negative: up, a pull to load more). */
    public static void drag(AppDriver d, View v, float dy) {
        // Both coordinates start at the view's centre, so the view must already be laid out.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each a further tenth of dy. With dy = -600 on a view 400 px
        // high, the finger goes down at y=200 and moves through 140, 80, … down to -400. The UP at
        // 120 ms lands at y=-400.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idling lets the refresh layout run the load it started before the caller checks the
        // result.
        d.idle();
    }

    /**
     * Depth-first: the view itself if it is a WebView, otherwise the first WebView found among its
     * children in order, otherwise null.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheChildTasksWishesAndTheUnreadBell() {
        Activity main = TaskHallTest.home(d);
        TaskHallTest.waitText(d, main, "小明");
        String t = AppDriver.texts(main);
        // (?s) lets .* match across line breaks, so the pattern holds wherever the remaining-time
        // line sits in the collected text.
        assertTrue(t, t.matches("(?s).*今日剩余可玩手机时间：\\d+分钟.*") && t.contains("今日未完成"));
        assertEquals("120", text(main, R.id.tv_child_gold));
        assertTrue(t, t.contains("整理自己的书桌") && t.contains("背诵一首古诗") && t.contains("给阳台的植物浇水"));
        assertFalse("a task waiting for checking is not on the home", t.contains("帮妈妈洗碗"));
        // The unread count read from the bell's badge.
        assertEquals("3", text(main, R.id.tv_system_public_number));
        assertEquals("5", text(main, R.id.tv_wish_count));
        // The wish count reads 5, but this wish is not shown until load more runs. Once it has
        // loaded, all five are shown and the load-more button is hidden.
        assertFalse(t, t.contains("一本恐龙百科"));
        main.findViewById(R.id.rewardLoadMore).performClick();
        TaskHallTest.waitText(d, main, "一本恐龙百科");
        assertEquals(View.GONE, main.findViewById(R.id.rewardLoadMore).getVisibility());
        // another screen asks the home to reload: both lists start again from their first page
        RecyclerView wishes = main.findViewById(R.id.wishList);
        LiveDataBus.get().with("refreshData", String.class).postValue("1");
        // Four rows rather than five shows the list went back to its first page instead of
        // appending to it.
        d.waitFor(() -> wishes.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rewardLoadMore).getVisibility());
        ImageView bell = main.findViewById(R.id.iv_notification);
        // getCreatedFromResId tells which resource the bell's drawable came from, which decides
        // the icon shown after the reload.
        assertEquals(R.mipmap.ic_home_notice, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theHomeListsEmptyAndLoadingViewsTakeAMessage() {
        // The state views are built on the application context, outside any screen, and are
        // checked only through their message text.
        EmptyView empty = new EmptyView.Builder(d.app).build();
        empty.setMsg("还没有心愿");
        assertEquals("还没有心愿", ((TextView) empty.findViewById(R.id.tv_msg)).getText().toString());
        LoadingView loading = new LoadingView.Builder(d.app).build();
        loading.setIconAndMsg(R.drawable.res_a_empty_icon, "加载中", false);
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void aBannerTapOpensTheScreenOfItsContentType() {
        Activity main = TaskHallTest.home(d);
        // The Banner's first child is its ViewPager. Once the adapter holds three pages, the
        // banner data has loaded.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        d.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        // Page 0 opens the profile screen, page 1 opens HtmlActivity with HTML passed through
        // loadDataWithBaseURL, and page 2 opens WebViewActivity with a URL.
        Activity profile = d.start(tapBanner(pager, 0));
        assertEquals(ActivityProfileActivity.class, profile.getClass());
        TaskHallTest.waitText(d, profile, "暑期21天阅读打卡");

        Activity html = d.start(tapBanner(pager, 1));
        assertEquals(HtmlActivity.class, html.getClass());
        assertTrue(shadowOf(webView(html.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("金币小贴士"));

        Activity web = d.start(tapBanner(pager, 2));
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("https://www.example.com/kids", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());

        // a pull-to-refresh that fails keeps the banners shown and tappable
        BaseApi.setBaseUrl("http://127.0.0.1:1/");
        // A positive dy pulls down, which refreshes. The refresh fails because the backend is
        // unreachable.
        drag(d, main.findViewById(R.id.sr_refresh), 600);
        // Only the intent is checked here: the banner still answers taps after the failed refresh.
        assertEquals(ActivityProfileActivity.class.getName(), tapBanner(pager, 0).getComponent().getClassName());
    }

    /**
     * Jumps to a page without animation, lets 20 ms pass for layout, clicks the page on screen,
     * and returns the intent the driver recorded next.
     */
    private Intent tapBanner(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        d.advance(20);
        // With a width of 0, every page would have left 0 and all of them would be clicked.
        assertTrue(pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // The other pages the pager keeps sit one width away.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        d.idle();
        return d.nextStarted();
    }

    @Test
    public void theStrategyTabShowsTheStrategyArticle() {
        Activity main = TaskHallTest.home(d);
        // Index 1 is the strategy tab. Its article arrives through loadDataWithBaseURL, so the
        // test waits until that call has happened.
        tab(d, main, 1);
        WebView web = main.findViewById(R.id.dkWebView);
        d.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("金币攻略"));
    }

    @Test
    public void myCoinsShowTheBalanceAndPageTheHistory() {
        Activity main = TaskHallTest.home(d);
        // Six exchanges are made straight through the service before the screen opens. The balance
        // read later is 60, which fits 120 − 6 × 10.
        for (int i = 0; i < 6; i++) await(d, UserServiceFactory.INSTANCE.exchange("1"));
        Activity coins = TaskHallTest.open(d, main.findViewById(R.id.ll_my_coin));
        RecyclerView list = coins.findViewById(R.id.recyclerView);
        // The first page holds 10 rows, and the second pull below brings the count to 11.
        d.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("60", text(coins, R.id.tv_gold));
        TaskHallTest.waitText(d, coins, "兑换零用钱1元");
        assertTrue(AppDriver.texts(coins).contains("-10"));

        // Scrolling to the last row puts the list at its bottom, so an upward drag asks for the
        // next page rather than refreshing.
        list.scrollToPosition(9);
        d.advance(20);
        // a failed page is loaded by the next pull
        BaseApi.setBaseUrl("http://127.0.0.1:1/");
        // This load fails. The base URL is then set back to the driver's port.
        drag(d, coins.findViewById(R.id.sr_refresh_view), -600);
        BaseApi.setBaseUrl("http://127.0.0.1:" + d.port + "/");
        // Time passes between the failed load and the next pull.
        d.advance(300);
        drag(d, coins.findViewById(R.id.sr_refresh_view), -600);
        // The page that failed is fetched by the second pull, so the list grows by exactly one
        // row.
        d.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
