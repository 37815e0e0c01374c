/*
 * Tests the wish list screens with helpers taken from TaskHallTest, and most tests reach the list
 * through the home wish tile after a fresh sign-in. They cover the status tabs and badges, posting
 * a wish, and a draft kept on leaving and restored on return. They also cover redeeming, which is
 * refused without enough coins and goes through a confirm dialog otherwise, editing and posting a
 * rejected wish again, and a search history that holds only wish keywords. The last test runs on a
 * short screen so the results scroll, and it scrolls while a debounced search is still waiting for
 * its answer.
 */
package cn.tellazo.bzshchild.ui;

import static cn.tellazo.bzshchild.ui.TaskHallTest.clickInDialog;
import static cn.tellazo.bzshchild.ui.TaskHallTest.open;
import static cn.tellazo.bzshchild.ui.TaskHallTest.row;
import static cn.tellazo.bzshchild.ui.TaskHallTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;

/** Jobs 18-23: wishes by status, posting with a draft, details, redeeming, republishing, searching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough to lay out every row
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WishListTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    private Activity wishList() {
        // Waits for a known wish, so rows are present before any test looks them up.
        Activity list = TaskHallTest.tile(d, R.id.rl_wish);
        waitText(d, list, "周末去动物园");
        return list;
    }

    /**
     * EditText extends TextView, so this also reads the content of input fields.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void wishListFiltersByStatusWithBadges() {
        Activity list = wishList();
        String rows = AppDriver.texts(list);
        assertTrue(rows, rows.contains("一套乐高积木") && rows.contains("一起去看电影"));
        assertFalse(rows, rows.contains("一本恐龙百科"));
        // Badge counts on first load: 3 wishes, 1 not passed, 1 waiting to be redeemed.
        assertEquals("3", text(list, R.id.tv_wishlist_number));
        assertEquals("1", text(list, R.id.tv_not_pass_number));
        assertEquals("1", text(list, R.id.tv_wait_realized_badge));

        // The not-passed tab shows the rejected wish and drops the others.
        list.findViewById(R.id.cl_not_pass).performClick();
        waitText(d, list, "每天多玩一小时游戏");
        assertFalse(AppDriver.texts(list).contains("一套乐高积木"));
    }

    @Test
    public void postingAWishNeedsTitleAndContent() throws Exception {
        Activity list = wishList();
        Activity post = open(d, list.findViewById(R.id.tv_confirm));
        View submit = post.findViewById(R.id.button_confirm);
        ((EditText) post.findViewById(R.id.et_content)).setText("想要一只小狗");
        // Content alone is not enough; submit turns on only once the title is filled too.
        assertFalse("an empty title is refused", submit.isEnabled());
        ((EditText) post.findViewById(R.id.et_title)).setText("养一只小狗");
        assertTrue(submit.isEnabled());
        TaskHallTest.pickPhoto(d, post, post.findViewById(R.id.tv_img_size), "上传图片 (1/9)");

        submit.performClick();
        d.waitFor(post::isFinishing);
        assertEquals("愿望请求发送成功啦", ShadowToast.getTextOfLatestToast());
        waitText(d, list, "养一只小狗");
    }

    @Test
    public void aKeptDraftIsRestored() {
        // The ll_wish_post tile opens the post screen straight from home.
        Activity post = TaskHallTest.tile(d, R.id.ll_wish_post);
        d.idle();
        ((EditText) post.findViewById(R.id.et_title)).setText("学游泳");
        ((EditText) post.findViewById(R.id.et_content)).setText("暑假想去学游泳");
        // Leaving with text typed asks whether to keep it, and "保存" keeps it as a draft.
        post.findViewById(R.id.iv_onback).performClick();
        clickInDialog(d, "保存");
        d.waitFor(post::isFinishing);
        assertEquals("保留成功", ShadowToast.getTextOfLatestToast());

        // Starting the same intent again must restore both fields, and with both filled, submit is
        // enabled at once.
        Activity again = d.start(post.getIntent());
        d.waitFor(() -> "学游泳".equals(text(again, R.id.et_title)));
        assertEquals("暑假想去学游泳", text(again, R.id.et_content));
        assertTrue(again.findViewById(R.id.button_confirm).isEnabled());
    }

    @Test
    public void redeemingAWishNeedsEnoughCoins() {
        Activity list = wishList();
        // Redeeming from the row of a wish the coins don't cover only shows a "not enough coins"
        // toast. Its details screen shows an encouragement and keeps confirm disabled.
        row(list, "一起去看电影").findViewById(R.id.item_tv_confirm).performClick();
        d.idle();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        Activity dear = open(d, row(list, "一起去看电影"));
        waitText(d, dear, "还需要再多一点点金币哦！加油！Fighting！");
        assertFalse(dear.findViewById(R.id.ll_confirm).isEnabled());

        Activity details = open(d, row(list, "周末去动物园"));
        waitText(d, details, "待兑换");
        assertTrue(details.findViewById(R.id.ll_confirm).isEnabled());
        details.findViewById(R.id.ll_confirm).performClick();
        d.idle();
        // The dialog is held before the tap, so the test can check that it closed.
        Dialog sure = ShadowDialog.getLatestDialog();
        clickInDialog(d, "兑换");
        assertFalse("the dialog closes on the tap", sure.isShowing());
        // A redeemed wish closes its details screen, shows the success toast, and leaves the list.
        d.waitFor(details::isFinishing);
        assertEquals("兑换成功啦，快去找妈妈实现愿望吧 ", ShadowToast.getTextOfLatestToast());
        d.waitFor(() -> !AppDriver.texts(list).contains("周末去动物园"));
    }

    @Test
    public void aRejectedWishIsEditedAndRepublished() {
        Activity list = wishList();
        list.findViewById(R.id.cl_not_pass).performClick();
        waitText(d, list, "每天多玩一小时游戏");
        Activity details = open(d, row(list, "每天多玩一小时游戏"));
        waitText(d, details, "每天玩游戏的时间已经够了，换一个愿望吧");
        // Confirm on a rejected wish opens the post screen filled with that wish's title, which
        // the test waits for before editing it.
        Activity post = open(d, details.findViewById(R.id.ll_confirm));
        d.waitFor(() -> "每天多玩一小时游戏".equals(text(post, R.id.et_title)));
        ((EditText) post.findViewById(R.id.et_title)).setText("周末多玩一小时游戏");
        post.findViewById(R.id.button_confirm).performClick();
        d.waitFor(post::isFinishing);
        assertEquals("愿望请求发送成功啦", ShadowToast.getTextOfLatestToast());
        // The details screen behind now reads waiting-for-review with the new title, and its
        // republish button is gone.
        waitText(d, details, "待审阅");
        assertTrue(AppDriver.texts(details).contains("周末多玩一小时游戏"));
        assertEquals("no republish button while waiting for review", View.GONE, details.findViewById(R.id.ll_confirm).getVisibility());
    }

    @Test
    public void searchingWishesUsesTheWishHistory() {
        Activity list = wishList();
        Activity history = open(d, list.findViewById(R.id.iv_search));
        waitText(d, history, "乐高");
        // Task keywords stay out of the wish history.
        assertFalse("task keywords stay with the tasks", AppDriver.texts(history).contains("古诗"));
        Activity search = open(d, AppDriver.withText(history, "乐高"));
        waitText(d, search, "一套乐高积木");
        assertFalse(AppDriver.texts(search).contains("周末去动物园"));
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp") // the results scroll
    public void scrollingWhileANewSearchRunsKeepsTheList() {
        d.signIn("k-20001");
        // Starts the search screen directly, skipping home, with type "2" and "一" as the
        // searchHistory extra, whose results hold five items.
        Activity search = d.start(new Intent(d.app, WishListSearchActivity.class).putExtra("type", "2").putExtra("searchHistory", "一"));
        waitText(d, search, "一套乐高积木");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        d.advance(20);
        ((EditText) search.findViewById(R.id.edit_search)).setText("动物园");
        // Moves the clock 500 ms without idling the looper, so the debounce comes due but nothing
        // has run yet. The loop then runs tasks one at a time until the count leaves 5, the size
        // of the first result set.
        d.clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        // the debounced search starts and the user scrolls before its answer comes
        while (results.getAdapter().getItemCount() == 5) shadowOf(Looper.getMainLooper()).runOneTask();
        // Scrolls 2000 px while the new answer is pending, then waits for the new results to show.
        results.scrollBy(0, 2000);
        waitText(d, search, "周末去动物园");
    }
}
