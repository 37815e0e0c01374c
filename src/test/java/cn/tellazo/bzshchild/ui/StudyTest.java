/*
 * Robolectric tests of the daily English study flow: the word list, swiped cards, the pairing
 * board, spelling, choosing meanings, dictation, review, and the coin rewards. setUp signs a new
 * driver in as k-20001. todayList opens the list from the home and waits until the StudyManager
 * singleton holds four words. Screens started directly by Intent read their words from that shared
 * state, so those tests call todayList first. Answers are given by clicking keys found by id or by
 * visible text, and results are read from texts, dialog fragments, toasts and the coin balance
 * fetched through the user service.
 */
package cn.tellazo.bzshchild.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.bzshchild.testing.AppDriver;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshchild.widght.CloseDialog;
import cn.tellazo.bzshchild.widght.CustomerPassword;
import backend.Backend;

/** Daily English study (jobs 24-31) for 小明 (k-20001): today's words book, school, teacher, happy. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StudyTest {
    /**
     * The order the screens present the four words in.
     */
    private static final String[] WORDS = {"book", "school", "teacher", "happy"};
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.signIn("k-20001");
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** The view of the last dialog fragment shown on this activity, or null. */
    static View dialog(Activity a) {
        List<Fragment> fs = ((AppCompatActivity) a).getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (fs.get(i) instanceof DialogFragment && fs.get(i).getView() != null) return fs.get(i).getView();
        }
        return null;
    }

    static View find(View v, String text) {
        // Views that are invisible or gone, and everything under them, never match. A hidden copy
        // of a text can't be found in place of the visible one.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The pair card (item view of the board) showing this word, or null once matched. */
    static View card(Activity a, String text) {
        // Climbs from the matched text to the board's direct child, which is the card. Returns
        // null when no visible view on the board shows the text.
        View v = find(a.findViewById(R.id.word_list), text);
        while (v != null && v.getParent() != a.findViewById(R.id.word_list)) v = (View) v.getParent();
        return v;
    }

    /**
     * Fails on a missing view, then lets 50 ms pass so posted work runs before the next step.
     */
    private void click(View v) {
        assertNotNull(v);
        v.performClick();
        d.advance(50);
    }

    private void type(Activity a, String word) {
        for (char c : word.toCharArray()) {
            // Each letter's key is looked up by the id name "key_" plus the letter: "book" clicks
            // key_b, key_o, key_o and key_k, then the check key.
            a.findViewById(a.getResources().getIdentifier("key_" + c, "id", a.getPackageName())).performClick();
        }
        click(a.findViewById(R.id.key_check));
    }

    private void pick(Activity a, String meaning) {
        // Each character of the meaning is a key found by its text: "学校" clicks 学 then 校, then the
        // check key.
        for (char c : meaning.toCharArray()) click(find(a.findViewById(R.id.rl_chinese_key_list), String.valueOf(c)));
        click(a.findViewById(R.id.chinese_key_check));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String gold() {
        String[] g = new String[1];
        // The error handler also fills the slot, so a failed request ends the wait and returns the
        // error's text in place of a balance.
        api.UserServiceFactory.getUserInfo().subscribe(u -> g[0] = u.getGold(), e -> g[0] = e.toString());
        d.waitFor(() -> g[0] != null);
        return g[0];
    }

    /** Today's list (job 24), opened from the home row: StudyManager then holds today's words. */
    private Activity todayList() {
        Activity list = TaskHallTest.tile(d, R.id.rl_complete_layout);
        assertEquals(EveryDayEnglishActivity.class, list.getClass());
        // Four words in StudyManager means today's list has loaded. The 50 ms then lets the list
        // draw.
        d.waitFor(() -> StudyManager.getInstance().getWordEntity().size() == 4);
        d.advance(50);
        return list;
    }

    private void fling(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, middle and up events, 20 ms apart, at y=300. Going from x=280 to x=40 is a 240 px
        // swipe to the left, which shows the next card.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        d.advance(50);
    }

    @Test
    public void todaysWordsLoadAndTheCardsPage() {
        Activity list = todayList();
        for (String w : WORDS) AppDriver.withText(list, w);
        click(list.findViewById(R.id.start));
        Activity cards = d.follow();
        d.waitFor(() -> "book".equals(text(cards, R.id.tv_english_word)));
        assertEquals("1/4", text(cards, R.id.tv_count));
        assertEquals("音标：/bʊk/", text(cards, R.id.tv_english_type));
        click(cards.findViewById(R.id.tv_know)); // the first visit's help
        click(cards.findViewById(R.id.iv_sound)); // spoken through AliManager and the speech stand-in
        fling(cards, 280, 40);
        d.waitFor(() -> "school".equals(text(cards, R.id.tv_english_word)));
        assertEquals("2/4", text(cards, R.id.tv_count));
        // The last-page layout is hidden until the fourth card.
        assertEquals(View.GONE, cards.findViewById(R.id.ll_last_page_layout).getVisibility());
        fling(cards, 280, 40);
        fling(cards, 280, 40);
        d.waitFor(() -> "4/4".equals(text(cards, R.id.tv_count)));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_last_page_layout).getVisibility());
        click(cards.findViewById(R.id.tiaozhan));
        assertTrue(d.follow() instanceof PairActivity);
    }

    @Test
    public void aWrongPairStaysAndRightPairsFinishAgainstTheClock() {
        todayList();
        Activity pair = d.start(new Intent(d.app, PairActivity.class));
        click(card(pair, "book"));
        click(card(pair, "老师"));
        // A wrong pair leaves both cards on the board.
        assertNotNull(card(pair, "book"));
        assertNotNull(card(pair, "老师"));
        d.advance(3000);
        String[][] pairs = {{"book", "书"}, {"school", "学校"}, {"teacher", "老师"}, {"happy", "快乐的"}};
        for (String[] p : pairs) {
            click(card(pair, p[0]));
            click(card(pair, p[1]));
        }
        // The extra 1.5 s lets the last match finish before the board and clock are checked.
        d.advance(1500);
        assertNull(card(pair, "happy"));
        assertEquals("完成", text(pair, R.id.tv_time));
        View done = dialog(pair);
        // The result dialog reports 3秒, matching the three seconds that passed before the correct
        // pairs.
        assertNotNull(find(done, "3秒"));
        click(done.findViewById(R.id.step));
        assertTrue(d.follow() instanceof WriteEnglishWordActivity);
    }

    @Test
    public void aWrongSpellingIsReplayedThenTheMeaningIsChosen() {
        todayList();
        Activity write = d.start(new Intent(d.app, WriteEnglishWordActivity.class));
        d.waitFor(() -> find(write.getWindow().getDecorView(), "(名词) 书") != null);
        type(write, "bokk");
        // A wrong spelling shows both answers, and the key goes back to 检查. Four deletes clear the
        // four letters typed.
        assertEquals("你的答案: bokk", text(write, R.id.tv_answer));
        assertEquals("正确答案: book", text(write, R.id.tv_confirm_answer));
        assertEquals("检查", text(write, R.id.key_check));
        for (int i = 0; i < 4; i++) write.findViewById(R.id.key_delete).performClick();
        type(write, "book");
        // After each correct word the key reads 下一个. The run ends on "book" because the misspelled
        // word is asked again at the end.
        for (String w : new String[]{"school", "teacher", "happy", "book"}) {
            assertEquals("下一个", text(write, R.id.key_check));
            click(write.findViewById(R.id.key_check));
            type(write, w);
        }
        assertEquals("(名词) 书", ((TextView) write.findViewById(R.id.wordChinese)).getText().toString()); // replayed
        click(write.findViewById(R.id.key_check));
        Activity chinese = d.follow();
        assertTrue(chinese instanceof WriteChineseWordActivity);
        d.waitFor(() -> "book".equals(text(chinese, R.id.tv_english_word)));
        // Checking after the shenglue key, with nothing picked, still reveals the correct meaning.
        click(chinese.findViewById(R.id.chinese_key_shenglue));
        click(chinese.findViewById(R.id.chinese_key_check));
        assertEquals("正确答案: 书", text(chinese, R.id.tv_confirm_answer));
        pick(chinese, "书");
        for (String w : new String[]{"学校", "老师", "快乐的", "书"}) {
            click(chinese.findViewById(R.id.chinese_key_check));
            pick(chinese, w);
        }
        click(chinese.findViewById(R.id.chinese_key_check));
        click(dialog(chinese).findViewById(R.id.step));
        assertTrue(d.follow() instanceof ListenerActivity);
    }

    @Test
    public void dictationPaysTheDaysCoinsOnce() {
        todayList();
        Activity listen = d.start(new Intent(d.app, ListenerActivity.class));
        type(listen, "bok");
        // A wrong spelling shows the word itself as the confirmation.
        assertEquals("book", text(listen, R.id.content_confirm_word));
        for (int i = 0; i < 3; i++) listen.findViewById(R.id.key_delete).performClick();
        type(listen, "book");
        for (String w : new String[]{"school", "teacher", "happy"}) {
            click(listen.findViewById(R.id.key_check));
            type(listen, w);
        }
        click(listen.findViewById(R.id.key_check));
        type(listen, "book"); // the missed word comes back
        // No coins have been paid before the final check. The check pays 10, taking the balance
        // from 120 to 130.
        assertEquals("120", gold());
        click(listen.findViewById(R.id.key_check));
        View success = dialog(listen);
        assertEquals("+10", ((TextView) success.findViewById(R.id.title)).getText().toString());
        assertEquals("130", gold());

        // A second full, correct run still shows the dialog, but the balance stays at 130.
        Activity again = d.start(new Intent(d.app, ListenerActivity.class));
        for (String w : WORDS) {
            type(again, w);
            click(again.findViewById(R.id.key_check));
        }
        assertNotNull(dialog(again)); // shown even though the reward is refused
        assertEquals("130", gold());
        // The button on the first success dialog opens the review screen.
        click(success.findViewById(R.id.restudy));
        assertTrue(d.follow() instanceof ReStudyEnglishActivity);
    }

    @Test
    public void reviewOfEarlierWordsPaysTheReviewCoins() {
        Activity review = d.start(new Intent(d.app, ReStudyEnglishActivity.class));
        // The review list loads without todayList: StudyManager sets its restudy flag once the
        // earlier words are in.
        d.waitFor(() -> StudyManager.getInstance().getIsRestudy());
        d.advance(50);
        AppDriver.withText(review, "banana");
        AppDriver.withText(review, "apple");
        click(review.findViewById(R.id.start));
        Activity write = d.follow();
        assertTrue(write instanceof ReStudyWriteEnglishWordActivity);
        d.waitFor(() -> find(write.getWindow().getDecorView(), "(名词) 香蕉") != null);
        type(write, "banana");
        click(write.findViewById(R.id.key_check));
        type(write, "apple");
        click(write.findViewById(R.id.key_check));
        Activity chinese = d.follow();
        assertTrue(chinese instanceof ReStudyWriteChineseWordActivity);
        d.waitFor(() -> "banana".equals(text(chinese, R.id.tv_english_word)));
        pick(chinese, "香蕉");
        click(chinese.findViewById(R.id.chinese_key_check));
        pick(chinese, "苹果");
        click(chinese.findViewById(R.id.chinese_key_check));
        View success = dialog(chinese);
        assertNotNull(find(success, "+5"));
        assertNotNull(find(success, "完胜"));
        // Five review coins on top of the starting 120 make 125.
        assertEquals("125", gold());
        click(success.findViewById(R.id.restudy)); // 任务完成
        // Finishing the task closes both the meaning screen and the review list.
        assertTrue(chinese.isFinishing());
        assertTrue(review.isFinishing());
    }

    @Test
    public void reviewWithNoEarlierWordsIsRefused() throws Exception {
        // The second account has no earlier words, so start shows a toast and opens nothing.
        d.signIn("k-20002");
        Activity review = d.start(new Intent(d.app, ReStudyEnglishActivity.class));
        d.advance(50);
        click(review.findViewById(R.id.start));
        assertEquals("没有可复习的单词!", ShadowToast.getTextOfLatestToast());
        assertNull(d.nextStarted());
    }

    @Test
    public void theServersErrorListIsRedrilled() {
        todayList();
        Activity write = d.start(new Intent(d.app, WriteEnglishWordActivity.class));
        d.waitFor(() -> find(write.getWindow().getDecorView(), "(名词) 书") != null);
        type(write, "boo");
        // A wrong attempt is recorded before the server's error list is requested. Its single word
        // then replaces today's words, the restudy flag is set, and the spelling screen opens
        // again.
        StudyManager.getInstance().getErrorWordList();
        d.waitFor(() -> "还有错误单词:1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("book", StudyManager.getInstance().getWordEntity().get(0).getEnglish());
        assertTrue(StudyManager.getInstance().getIsRestudy());
        assertTrue(d.follow() instanceof WriteEnglishWordActivity);
    }

    @Test
    public void theCardAndItsSoundWaitForAWord() {
        // With an empty word list, a tap on the screen and a press on the sound icon must leave
        // the word blank.
        StudyManager.init(new ArrayList<>());
        Activity cards = d.start(new Intent(d.app, StudyEveryDayEnglishActivity.class));
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 300, 0));
        cards.findViewById(R.id.iv_sound).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        d.advance(50);
        assertEquals("", text(cards, R.id.tv_english_word));
    }

    @Test
    public void theLetterSlotsGiveBackWhatTheyTookAndWrapTheirRow() {
        Activity list = todayList();
        CustomerPassword slots = new CustomerPassword(list, null);
        // Letters fill only the slots that are not ".". delete hands them back in reverse order
        // and skips over the "." slot.
        slots.setWord("a.b");
        slots.add("a");
        slots.add("b");
        assertEquals("b", slots.delete());
        assertEquals("a", slots.delete()); // over the "."
        CustomerPassword full = new CustomerPassword(list, null);
        full.setWord("ab.");
        full.add("a");
        full.add("b");
        // "ab." has just two letter slots, so a third add returns null.
        assertNull(full.add("c"));
        full.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
        // Measured at 600 px wide, the slots wrap onto rows that stay under 2000 px tall.
        assertTrue(full.getMeasuredHeight() < 2000);
    }

    @Test
    public void aCardTappedTwicePairsOnceAndTheClockStopsWithTheBoard() {
        todayList();
        Activity pair = d.start(new Intent(d.app, PairActivity.class));
        click(card(pair, "book"));
        card(pair, "书").performClick();
        // The second tap on the already-selected 书 must not count as another pairing.
        card(pair, "书").performClick();
        d.advance(50);
        for (String[] p : new String[][]{{"school", "学校"}, {"teacher", "老师"}}) {
            click(card(pair, p[0]));
            click(card(pair, p[1]));
        }
        // The clock shows 完成 only once the board is empty.
        assertNotEquals("完成", text(pair, R.id.tv_time)); // happy is still on the board
        click(card(pair, "happy"));
        click(card(pair, "快乐的"));
        assertEquals("完成", text(pair, R.id.tv_time));
        d.start(new Intent(d.app, PairActivity.class));
        // Destroys a newly started board at once. Two reads of pair_count 100 ms apart must match,
        // so nothing keeps posting after the board is gone.
        d.started.get(d.started.size() - 1).pause().stop().destroy();
        d.advance(100);
        String shown = LiveDataBus.get().with("pair_count", String.class).getValue();
        d.advance(100);
        assertEquals(shown, LiveDataBus.get().with("pair_count", String.class).getValue());
    }

    /** The backend drops out as 下一个 asks for the next word; back again, 下一个 asks for that word. */
    private void dropOutOnNext(View next) throws Exception {
        Backend.stop();
        ShadowToast.reset();
        click(next);
        d.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下一个", ((TextView) next).getText().toString());
        Backend.start(d.port);
        d.signIn("k-20001");
        click(next);
    }

    @Test
    public void aWordThatFailsToLoadIsAskedForAgain() throws Exception {
        todayList();
        Activity chinese = d.start(new Intent(d.app, WriteChineseWordActivity.class));
        d.waitFor(() -> "book".equals(text(chinese, R.id.tv_english_word)));
        pick(chinese, "书");
        dropOutOnNext(chinese.findViewById(R.id.chinese_key_check));
        // The word whose load failed is the one shown once the backend is back.
        d.waitFor(() -> "school".equals(text(chinese, R.id.tv_english_word)));

        d.start(new Intent(d.app, ReStudyEnglishActivity.class));
        d.waitFor(() -> StudyManager.getInstance().getIsRestudy());
        Activity write = d.start(new Intent(d.app, ReStudyWriteEnglishWordActivity.class));
        d.waitFor(() -> find(write.getWindow().getDecorView(), "(名词) 香蕉") != null);
        type(write, "banana");
        dropOutOnNext(write.findViewById(R.id.key_check));
        d.waitFor(() -> find(write.getWindow().getDecorView(), "(名词) 苹果") != null);
    }

    @Test
    public void backOnAStudyScreenAsksBeforeLeaving() {
        todayList();
        Activity write = d.start(new Intent(d.app, WriteEnglishWordActivity.class));
        write.onBackPressed();
        d.advance(50);
        assertFalse(write.isFinishing());
        // Back opens a confirm dialog instead of closing. tv_cancel keeps the screen, and
        // tv_confirm finishes it.
        click(dialog(write).findViewById(R.id.tv_cancel));
        assertFalse(write.isFinishing());
        write.onBackPressed();
        d.advance(50);
        click(dialog(write).findViewById(R.id.tv_confirm));
        assertTrue(write.isFinishing());
    }
}
