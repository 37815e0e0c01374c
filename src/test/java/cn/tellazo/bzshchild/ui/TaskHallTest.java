/*
 * Tests the task hall screens and holds static helpers that other UI tests import. The helpers
 * take a signed-in child from launch through the splash to MainActivity, follow a click into the
 * activity it starts, and find list rows and dialog buttons by their shown text. They also feed an
 * image file to a photo picker through an activity result. The tests check the status tabs and
 * their badge counts, submitting a task with text and a photo until it waits for checking, and a
 * search whose keyword history is kept and then cleared. The tall screen set in @Config lets every
 * row be laid out, so lookups by text can reach it.
 */
package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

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
import com.blankj.utilcode.util.SPUtils;

/** Jobs 15-18: the task hall by status, a task's details, submitting with a photo, search and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough to lay out every row
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TaskHallTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Signs 小明 in and goes through the splash to the home screen. */
    public static Activity home(AppDriver d) {
        // Signs in first so the launch finds a session, and sets "use_guide" to false before
        // launch. Advancing 3000 ms lets the splash move on, and follow() then starts whatever it
        // asked for.
        d.signIn("k-20001");
        SPUtils.getInstance().put("use_guide", false);
        d.launch();
        d.advance(3000);
        Activity main = d.follow();
        // Fails here if launch ended on any screen other than MainActivity.
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Opens a home-screen tile. */
    static Activity tile(AppDriver d, int id) {
        // Each call runs home() again, so the tile is opened after a fresh sign-in and launch.
        return open(d, home(d).findViewById(id));
    }

    /** Clicks the view and starts the activity the app asked for. */
    static Activity open(AppDriver d, View view) {
        view.performClick();
        // Idling lets the click's posted work run, so follow() finds the activity the app
        // requested.
        d.idle();
        return d.follow();
    }

    static void waitText(AppDriver d, Activity a, String text) {
        try {
            // Polls until the screen's joined texts contain the text. On timeout the error is
            // replaced by one listing every text on the screen and the latest toast, to show what
            // appeared instead.
            d.waitFor(() -> AppDriver.texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + a.getClass().getSimpleName() + ":\n" + AppDriver.texts(a) + "toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The list row showing this title. */
    public static View row(Activity a, String title) {
        // Climbs from the view that shows the text up to the child whose parent is the
        // RecyclerView, which is the row itself, so a click reaches the row's own listener. A text
        // outside any RecyclerView climbs to a non-View parent, and the cast throws.
        View v = AppDriver.withText(a, title);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void clickInDialog(AppDriver d, String text) {
        // Only the most recently shown dialog is searched, so it must already be open before this
        // is called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in the dialog");
        v.performClick();
        d.idle();
    }

    private static View find(View v, String text) {
        // Depth-first search. A TextView, buttons included, matches only on exactly equal text.
        // Children are tried in order and the first match is returned, or null if there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks a real image through the add tile, the picker sheet and the gallery's result; waits for the upload. */
    static void pickPhoto(AppDriver d, Activity a, TextView counter, String after) throws Exception {
        File png = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes the decoded bytes to photo.png in the activity's cache dir, so the path
            // handed back as the picker's result points to an existing file.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
        a.findViewById(R.id.ll_add).performClick();
        d.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        // Tapping the sheet's photo option started an activity for result; its intent is taken so
        // the result is delivered against that same request.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        // Delivers the path as a one-entry string ArrayList under "select_result", with RESULT_OK.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Waits for the counter to read the given text, such as "上传图片 (1/9)" once one image is in.
        d.waitFor(() -> after.contentEquals(counter.getText()));
    }

    @Test
    public void taskHallFiltersByStatusWithBadges() {
        Activity hall = tile(d, R.id.rl_task);
        waitText(d, hall, "整理自己的书桌");
        String rows = AppDriver.texts(hall);
        // The default tab lists tasks in progress, so a task of another status stays out.
        assertTrue(rows, rows.contains("背诵一首古诗") && rows.contains("给阳台的植物浇水"));
        assertFalse(rows, rows.contains("帮妈妈洗碗"));
        // Badge counts on first load: 3 in progress, 1 waiting for check, 1 not passed.
        assertEquals("3", ((TextView) hall.findViewById(R.id.tv_processing_number)).getText().toString());
        assertEquals("1", ((TextView) hall.findViewById(R.id.tv_wait_checked_number)).getText().toString());
        assertEquals("1", ((TextView) hall.findViewById(R.id.tv_not_pass_number)).getText().toString());

        // The not-passed tab offers resubmitting, and its list no longer holds the in-progress
        // tasks.
        hall.findViewById(R.id.cl_not_pass).performClick();
        waitText(d, hall, "阅读课外书30分钟");
        rows = AppDriver.texts(hall);
        assertTrue(rows, rows.contains("重新提交"));
        assertFalse(rows, rows.contains("整理自己的书桌"));
    }

    @Test
    public void submittingATaskWithAPhotoSendsItForChecking() throws Exception {
        Activity hall = tile(d, R.id.rl_task);
        waitText(d, hall, "整理自己的书桌");
        Activity details = open(d, row(hall, "整理自己的书桌"));
        waitText(d, details, "待完成");
        android.webkit.WebView content = details.findViewById(R.id.tv_content);
        // The task body is rendered in a WebView through loadDataWithBaseURL; the shadow records
        // the data of the last such call.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("把书桌上的书本"));

        Activity post = open(d, details.findViewById(R.id.ll_confirm));
        View submit = post.findViewById(R.id.button_confirm);
        // The post screen keeps submit off until its text field has content.
        assertFalse("submit is off while the text is empty", submit.isEnabled());
        ((EditText) post.findViewById(R.id.et_content)).setText("书桌整理好了");
        assertTrue(submit.isEnabled());
        pickPhoto(d, post, post.findViewById(R.id.tv_img_size), "上传图片 (1/9)");

        submit.performClick();
        // Submitting closes the post screen and shows a success toast. Details then reads
        // waiting-for-check with the text and one photo, and the hall drops the task as its
        // waiting badge goes from 1 to 2.
        d.waitFor(post::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        waitText(d, details, "待验收");
        assertTrue(AppDriver.texts(details).contains("书桌整理好了"));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerView_submit)).getAdapter().getItemCount());
        d.waitFor(() -> !AppDriver.texts(hall).contains("整理自己的书桌"));
        d.waitFor(() -> "2".contentEquals(((TextView) hall.findViewById(R.id.tv_wait_checked_number)).getText()));
    }

    @Test
    public void searchingTasksKeepsAndClearsTheTaskHistory() {
        Activity hall = tile(d, R.id.rl_task);
        Activity history = open(d, hall.findViewById(R.id.iv_search));
        // The history screen shows task keywords that already exist, so tapping one runs a search
        // for it.
        waitText(d, history, "古诗");
        Activity search = open(d, AppDriver.withText(history, "古诗"));
        waitText(d, search, "背诵一首古诗");
        assertFalse(AppDriver.texts(search).contains("整理自己的书桌"));

        ((EditText) search.findViewById(R.id.edit_search)).setText("书桌");
        // Typing starts the search only after 500 ms of clock time, and the results then swap to
        // match the new keyword.
        d.advance(500);
        waitText(d, search, "整理自己的书桌");
        assertFalse(AppDriver.texts(search).contains("背诵一首古诗"));

        // Starting the history screen again with its own intent must now show the keyword just
        // typed.
        Activity again = d.start(history.getIntent());
        waitText(d, again, "书桌");
        // Tapping iv_clean empties the list. A fresh start afterwards shows the history is gone
        // for good, not just from that screen.
        again.findViewById(R.id.iv_clean).performClick();
        d.waitFor(() -> !AppDriver.texts(again).contains("古诗"));
        Activity cleared = d.start(history.getIntent());
        d.idle();
        assertFalse(AppDriver.texts(cleared).contains("书桌"));
    }
}
