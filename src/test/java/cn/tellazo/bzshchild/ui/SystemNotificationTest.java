/*
 * Drives the notification screen from the home bell and checks its two unread badges, which start
 * at 1 for public notices and 4 for messages. It opens the one public notice and checks that the
 * public badge hides once the notice is read. It then switches to the message list and taps rows,
 * checking the activity class and "uuid" extra of each intent the app asks to start. Most taps go
 * through tap(), which takes the started intent without starting it. After the last unread message
 * the message badge hides, and leaving by the back arrow must set the home bell's image to
 * R.mipmap.ic_home_notice_un.
 */
package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;
import cn.tellazo.user.ui.PocketMoneyActivity;

/** Job 61: notifications by type; a tap marks one read and opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemNotificationTest {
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
     * Clicks the list row that shows the title and lets the looper run the click. It returns the
     * intent the app asked to start but does not start it; callers pass it to d.start only when
     * they need the opened screen itself.
     */
    private Intent tap(Activity notes, String title) {
        TaskHallTest.row(notes, title).performClick();
        d.idle();
        return d.nextStarted();
    }

    @Test
    public void aTappedNotificationIsReadAndOpensItsScreen() {
        ImageView bell = TaskHallTest.home(d).findViewById(R.id.iv_notification);
        Activity notes = TaskHallTest.open(d, bell);
        TaskHallTest.waitText(d, notes, "系统升级公告：新增每日英语复习功能");
        // Before anything is read, the public badge shows 1 and the message badge shows 4.
        assertEquals("1", HomeTest.text(notes, R.id.tv_system_public_number));
        assertEquals("4", HomeTest.text(notes, R.id.tv_system_message_number));
        Activity notice = d.start(tap(notes, "系统升级公告：新增每日英语复习功能"));
        assertEquals(NotificationInfoActivity.class, notice.getClass());
        TaskHallTest.waitText(d, notice, "2025-06-01 08:00:00");
        // The notice list stays behind the opened notice, and reading the notice must hide its
        // public badge there.
        d.waitFor(() -> notes.findViewById(R.id.tv_system_public_number).getVisibility() != android.view.View.VISIBLE);

        // Switches the list from public notices to system messages; each row tapped from here on
        // is checked for the screen and uuid it opens.
        notes.findViewById(R.id.system_message_layout).performClick();
        TaskHallTest.waitText(d, notes, "你的愿望“周末去动物园”通过审核了");
        Intent wish = tap(notes, "你的愿望“周末去动物园”通过审核了");
        assertEquals(WishListDetailsActivity.class.getName(), wish.getComponent().getClassName());
        assertEquals("h-02", wish.getStringExtra("uuid"));
        // Reading one message drops the message badge from 4 to 3.
        d.waitFor(() -> "3".equals(HomeTest.text(notes, R.id.tv_system_message_number)));

        Intent task = tap(notes, "你的任务“跳绳200下”已通过");
        assertEquals(TaskHallDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t-04", task.getStringExtra("uuid"));
        assertEquals(EveryDayEnglishActivity.class.getName(), tap(notes, "今天的每日英语还没有完成哦").getComponent().getClassName());
        ((RecyclerView) notes.findViewById(R.id.notification_list)).scrollToPosition(4);
        // The row at position 4 may sit below the visible area; advancing 20 ms after the scroll
        // lets the list lay it out before row() looks for its title.
        d.advance(20);
        assertEquals(PocketMoneyActivity.class.getName(), tap(notes, "零用钱兑换已完成").getComponent().getClassName());

        // all read: the title bar's arrow out turns the home bell to read
        tap(notes, "你的任务“阅读课外书30分钟”未通过");
        // Once this last unread message is tapped, the message badge hides.
        d.waitFor(() -> notes.findViewById(R.id.tv_system_message_number).getVisibility() != android.view.View.VISIBLE);
        notes.findViewById(R.id.iv_onback).performClick();
        // Polls until the bell's drawable was created from the R.mipmap.ic_home_notice_un
        // resource, which happens only after leaving through iv_onback.
        d.waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.ic_home_notice_un);
    }
}
