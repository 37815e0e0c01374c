/*
 * Tests the 我的 tab of MainActivity and the screens it opens. setUp signs in, passes the splash,
 * and selects that tab, keeping MainActivity in main for every test. The tests check nickname
 * changes spreading to the profile, the tab and home; an avatar picked by camera or gallery; and
 * pocket money amount checks and coin exchange. They also cover the help center search and
 * answers, feedback with a photo, the hidden exit switch in settings, the time modes, the app
 * groups and the time control button. Two tests call backend.Backend.stop() partway through, so
 * the requests after it fail and the screens' failure paths run.
 */
package cn.tellazo.user.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.service.TaskService;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.testing.AppDriver;
import cn.tellazo.bzshchild.ui.MainActivity;
import com.android.launcher3.manager.LauncherManager;
import com.blankj.utilcode.util.SPUtils;

/** Issue 11: the 我的 tab of MainActivity and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserScreensTest {
    AppDriver d;
    /**
     * The MainActivity reached in setUp; tests switch its tabs and open screens from its views.
     */
    Activity main;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        // Same steps as TaskHallTest.home: sign in, set "use_guide" to false, launch, then advance
        // 3000 ms and follow to MainActivity.
        d.signIn("k-20001");
        SPUtils.getInstance().put("use_guide", false);
        d.launch();
        d.advance(3000);
        main = d.follow();
        assertEquals(MainActivity.class, main.getClass());
        tab("我的");
    }

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * Selects a tab by its tag, then idles so the tab's fragment is attached before its views are
     * looked up.
     */
    void tab(String name) {
        ((FragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTabByTag(name);
        d.idle();
    }

    /**
     * Like TaskHallTest.open, but finds the view by id on the given screen.
     */
    Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        d.idle();
        return d.follow();
    }

    /**
     * Same polling and failure report as TaskHallTest.waitText, bound to this test's driver.
     */
    void waitText(Activity a, String text) {
        try {
            d.waitFor(() -> AppDriver.texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + a.getClass().getSimpleName() + ":\n"
                    + AppDriver.texts(a) + "toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a real image through the sheet's 相册 and the gallery's result. */
    void pickPhoto(Activity a) throws Exception {
        File png = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void aNewNicknameShowsOnTheProfileTheTabAndTheHome() {
        Activity profile = open(main, R.id.avatar);
        // The grade text is waited on as a sign that the profile has loaded from the server.
        waitText(profile, "三年级");
        String shown = AppDriver.texts(profile);
        assertTrue(shown, shown.contains("小明") && shown.contains("男") && shown.contains("2015-04-18"));

        Activity modify = open(profile, R.id.nickNameLayout);
        EditText name = modify.findViewById(R.id.et_nick_name);
        // A nickname of only spaces is refused with a toast, and the edit screen stays open.
        name.setText("   ");
        modify.findViewById(R.id.tv_save).performClick();
        d.idle();
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        name.setText("明明");
        modify.findViewById(R.id.tv_save).performClick();
        // A valid save closes the edit screen. The new name then shows on the profile and the tab,
        // and on home after switching to 首页.
        d.waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        d.idle();
        assertEquals("明明", text(profile, R.id.tv_nick_name));
        assertEquals("明明", text(main, R.id.tv_name));
        tab("首页");
        d.waitFor(() -> "明明".equals(text(main, R.id.tv_child_name)));
    }

    @Test
    public void aPickedAvatarIsUploadedAndSavedWithEditInfo() throws Exception {
        Activity profile = open(main, R.id.avatar);
        waitText(profile, "三年级");
        // Keeps the avatar key from before, so a change can be detected after the upload.
        String before = DKUserManager.getUserInfo().getAvatar();
        // 拍照, with the camera granted and a camera app present, starts the camera
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA);
        // shared storage mounted, with its public folders in it as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED);
        // Registers an activity whose filter matches ACTION_IMAGE_CAPTURE in CATEGORY_DEFAULT,
        // which an implicit startActivity needs for the capture intent to resolve.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(d.app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(d.app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        profile.findViewById(R.id.iv_avatar).performClick();
        d.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_carma).performClick();
        d.idle();
        Intent capture;
        // Other activities may be started first, so started intents are drained until a capture
        // intent turns up or none are left, which gives null.
        do capture = d.nextStarted(); while (capture != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        assertNotNull("the camera is started", capture);

        // Opens the sheet again and picks from the gallery. The avatar key changes only once the
        // upload and the profile save have gone through.
        profile.findViewById(R.id.iv_avatar).performClick();
        d.idle();
        pickPhoto(profile);
        d.waitFor(() -> !before.equals(DKUserManager.getUserInfo().getAvatar()));
        String key = DKUserManager.getUserInfo().getAvatar();
        // the server keeps it: the next profile load brings the same key back
        Activity again = open(main, R.id.avatar);
        waitText(again, "三年级");
        assertEquals(key, DKUserManager.getUserInfo().getAvatar());
    }

    @Test
    public void pocketMoneyRefusesEmptyOrOverlongAmountsExchangesCoinsAndRefreshes() {
        Activity money = open(main, R.id.pocketMoneyLayout);
        // The balance starts at 120 coins, at 10 coins to 1 yuan.
        waitText(money, "每10个可兑换1元（人民币）");
        assertEquals("120", text(money, R.id.money));
        // An empty amount is refused with a prompt to enter a number.
        money.findViewById(R.id.tv_rewards).performClick();
        d.idle();
        assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_rewards)).setText("99999999999999999999");
        money.findViewById(R.id.tv_rewards).performClick();
        d.idle();
        assertEquals("请输入正确的兑换数量", ShadowToast.getTextOfLatestToast());

        ((EditText) money.findViewById(R.id.et_rewards)).setText("2");
        money.findViewById(R.id.tv_rewards).performClick();
        d.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定使用20金币兑换2元吗？", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
        confirm.findViewById(R.id.deter).performClick();
        waitText(money, "申请使用20金币兑换 2元");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        d.waitFor(() -> "100".equals(text(money, R.id.money)));
        assertTrue(AppDriver.texts(money).contains("待兑换"));
        // a pull to refresh ends once the records are back
        cn.tellazo.bzshchild.ui.HomeTest.drag(d, money.findViewById(R.id.sr_refresh_view), 400);
        waitText(money, "刷新完成");
    }

    @Test
    public void helpCenterSearchesShowsAnAnswerAndEndsAFailedPull() {
        Activity help = open(main, R.id.helperLayout);
        waitText(help, "怎样获得金币？");
        assertTrue(AppDriver.texts(help).contains("零用钱怎么兑换？"));

        ((EditText) help.findViewById(R.id.et_search_view)).setText("兑换");
        help.findViewById(R.id.tv_search).performClick();
        d.waitFor(() -> !AppDriver.texts(help).contains("怎样获得金币？"));
        assertTrue(AppDriver.texts(help).contains("零用钱怎么兑换？"));

        // Climbs to the row the same way TaskHallTest.row does.
        View row = AppDriver.withText(help, "零用钱怎么兑换？");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        d.idle();
        Activity detail = d.follow();
        waitText(detail, "零用钱怎么兑换？");
        android.webkit.WebView answer = detail.findViewById(R.id.answer);
        // The answer may be loaded by either loadData or loadDataWithBaseURL, so the test accepts
        // whichever one was called.
        d.waitFor(() -> shadowOf(answer).getLastLoadDataWithBaseURL() != null || shadowOf(answer).getLastLoadData() != null);
        String html = shadowOf(answer).getLastLoadDataWithBaseURL() != null
                ? shadowOf(answer).getLastLoadDataWithBaseURL().data : shadowOf(answer).getLastLoadData().data;
        assertTrue(html, html.contains("确认后等待家长发放"));

        // the network drops: a pull down, then a pull up, each ends with 获取失败
        backend.Backend.stop();
        View pull = help.findViewById(R.id.sr_refresh_view);
        cn.tellazo.bzshchild.ui.HomeTest.drag(d, pull, 400);
        waitText(help, "刷新完成");
        // A negative drag pulls up to load more. Each pull must reach its end text even though the
        // request failed, and the failure toast follows.
        cn.tellazo.bzshchild.ui.HomeTest.drag(d, pull, -400);
        waitText(help, "加载完成");
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsTextOrAPhotoIsSentWithAPhotoAndSaysWhenSendingFails() throws Exception {
        Activity feedback = open(main, R.id.rl_feedback_layout);
        // Submitting with neither text nor a photo is refused with a toast.
        feedback.findViewById(R.id.tv_submit).performClick();
        d.idle();
        assertEquals("请输入反馈内容或上传图片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = feedback.findViewById(R.id.photoList);
        // The first child of the photo list is the tile that opens the picker sheet.
        photos.getChildAt(0).performClick();
        d.idle();
        pickPhoto(feedback);
        d.waitFor(() -> "上传图片（1/9）".equals(text(feedback, R.id.tv_img_count)));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望多一些英语单词");
        // The counter shows characters typed out of 200, and the nine-character text gives 9/200.
        assertEquals("9/200", text(feedback, R.id.tv_count));
        feedback.findViewById(R.id.tv_submit).performClick();
        d.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

        Activity again = open(main, R.id.rl_feedback_layout);
        ((EditText) again.findViewById(R.id.et_content)).setText("再说一句");
        // The server is stopped after the screen opened, so only the submission fails. The screen
        // then stays open with "上传失败!" shown.
        backend.Backend.stop();
        again.findViewById(R.id.tv_submit).performClick();
        d.waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void settingsShowTheVersionAboutUsAndTheHiddenExitSwitch() {
        Activity setting = open(main, R.id.setting);
        assertTrue(text(setting, R.id.tv_code).startsWith("v"));
        View exitRow = setting.findViewById(R.id.rl_exit);
        assertEquals(View.GONE, exitRow.getVisibility());
        // Five taps on the version row leave the exit row hidden. Three more, eight in all, show
        // it and store "ExitStatus" as true.
        for (int i = 0; i < 5; i++) setting.findViewById(R.id.rl_code).performClick();
        assertEquals(View.GONE, exitRow.getVisibility());
        for (int i = 0; i < 3; i++) setting.findViewById(R.id.rl_code).performClick();
        assertEquals(View.VISIBLE, exitRow.getVisibility());
        assertTrue(SPUtils.getInstance().getBoolean("ExitStatus"));

        Switch exit = setting.findViewById(R.id.switch_exit);
        assertFalse(LauncherManager.getInstance().getExitState()); // MainActivity turned control on
        // Checking the switch sets LauncherManager's exit state to true.
        exit.setChecked(true);
        assertTrue(LauncherManager.getInstance().getExitState());

        Activity about = open(setting, R.id.aboutLayout);
        // Settings opens the about screen with type "kid_about_us".
        assertEquals("kid_about_us", about.getIntent().getStringExtra("type"));
        waitText(about, "关于我们");
        // opened without its type, it keeps the empty default
        assertEquals("", ((AboutActivity) d.start(new Intent(d.app, AboutActivity.class))).type);
    }

    @Test
    public void timeManagementShowsTheThreeModesAndOpensOne() {
        Activity time = open(main, R.id.cl_time_manager);
        // The three modes show 60, 120 and 90 minutes for the game and control apps.
        waitText(time, "游戏及管控类 使用时长:60分钟");
        String shown = AppDriver.texts(time);
        assertTrue(shown, shown.contains("120分钟") && shown.contains("90分钟"));
        // weekDayModelLayout opens TimeManagerSettingActivity on the 周末模式 page, with its 120
        // minutes.
        Activity weekend = open(time, R.id.weekDayModelLayout);
        assertEquals(TimeManagerSettingActivity.class, weekend.getClass());
        waitText(weekend, "周末模式");
        assertTrue(AppDriver.texts(weekend).contains("游戏及管控类 使用时长:120分钟"));
    }

    @Test
    public void applicationStatusGroupsTheAppsByCategory() {
        Activity status = open(main, R.id.applicationStatusLayout);
        // Groups start closed: the learning group shows its count of 2 but not its apps.
        waitText(status, "学习类(2)");
        assertFalse(AppDriver.texts(status).contains("作业帮"));
        cn.tellazo.bzshchild.ui.TaskHallTest.row(status, "学习类(2)").performClick();
        // Advancing 100 ms lets the opened group lay out its apps and their minutes.
        d.advance(100);
        String shown = AppDriver.texts(status);
        assertTrue(shown, shown.contains("游戏类(2)") && shown.contains("作业帮") && shown.contains("60分钟"));
        // another group opens on its own first tap, the first one staying open
        cn.tellazo.bzshchild.ui.TaskHallTest.row(status, "游戏类(2)").performClick();
        d.advance(100);
        shown = AppDriver.texts(status);
        assertTrue(shown, shown.contains("我的世界") && shown.contains("作业帮"));
    }

    @Test
    public void theTimeControlButtonStartsTaskServiceOnce() {
        // The button starts out enabled. One click disables it, stores "TimeSwitch" as true, and
        // starts TaskService.
        View button = main.findViewById(R.id.button_confirm);
        assertTrue(button.isEnabled());
        button.performClick();
        d.waitFor(() -> !button.isEnabled());
        assertTrue(SPUtils.getInstance().getBoolean("TimeSwitch"));
        Intent service;
        // Other services may start first, so started services are drained until TaskService turns
        // up or none are left.
        do {
            service = shadowOf(d.app).getNextStartedService();
        } while (service != null && !TaskService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("TaskService started", service);
        // The click also starts MainActivity again.
        assertEquals(MainActivity.class.getName(), d.nextStarted().getComponent().getClassName());
    }
}
