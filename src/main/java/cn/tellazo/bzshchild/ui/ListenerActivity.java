/*
 * Runs a listen-and-spell drill. Each word from the study manager is played aloud, the child types
 * it on an on-screen letter keyboard into the spelling view, and the check button sends the
 * spelling to the server. A correct answer shows the success mark and turns the button into
 * "next". A wrong answer or a failed request reveals the word with its Chinese meaning and records
 * it in the study manager's error list. After the last word, the recorded errors become the word
 * list for another round, and only a round with no errors claims the gold reward and shows the
 * success dialog.
 */
package cn.tellazo.bzshchild.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.tellazo.basiclib.api.BaseScalarResponse;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.setting.EmptyPresenter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.widget.HorizontalProgressView;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.api.StudyManagerServiceFactory;
import cn.tellazo.bzshchild.entity.WordEntity;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.bzshchild.utils.AliManager;
import cn.tellazo.bzshchild.widght.CloseDialog;
import cn.tellazo.bzshchild.widght.CustomerPassword;
import cn.tellazo.bzshchild.widght.StudySuccessDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ListenerActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Words for the current round; loaded once from the study manager and replaced by the error
     * list when a round ends with mistakes.
     */
    private List<WordEntity> wordEntities = new ArrayList<>();
    /**
     * Position of the current word in wordEntities; every handler reads the word at this index,
     * and it resets to 0 when a new round begins.
     */
    private int index = 0;
    private HorizontalProgressView progressView;
    private CustomerPassword inputEnglishView;
    private View playView;
    private TextView confirmTitleView;
    private TextView confirmWordView;
    private TextView confirmChineseView;
    private ImageView successView;
    private TextView errorHintView;
    private TextView check;
    private TextView change;
    private TextView delete;

    /**
     * Tracks the letter case the keys were last switched to; it starts true so the first pass in
     * initKey lowercases the keys and flips it to false.
     */
    private boolean isUpper = true;

    /**
     * The 26 letter keys in on-screen QWERTY order, filled once by initKey.
     */
    private List<TextView> keys = new ArrayList<>();

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    /**
     * Locks the screen to portrait on every resume, and requests it only when another orientation
     * is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initComponents() {
        // Starts the speech helper here; onDestroy makes the matching onDestroy call.
        AliManager.getInstance().onCreate();
        // Copies the study manager's words into this activity's own list, so later rounds can
        // clear and refill it.
        wordEntities.addAll(StudyManager.getInstance().getWordEntity());
        playView = findViewById(R.id.iv_play);

        inputEnglishView = findViewById(R.id.et_english_view);
        progressView = findViewById(R.id.hpv_progress);
        // Progress is 1-based: with index 0 and 10 words it shows 1 of 10.
        progressView.init(R.color.color_30C648, index + 1, wordEntities.size());

        successView = findViewById(R.id.iv_success);
        errorHintView = findViewById(R.id.content_hint);
        confirmTitleView = findViewById(R.id.content_confirm_title);
        confirmWordView = findViewById(R.id.content_confirm_word);
        confirmChineseView = findViewById(R.id.content_confirm_chinese);
        // The close icon goes through onBackPressed, so it shows the same confirmation dialog as
        // the system back button.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Replays the current word on demand; it reads index at click time, so it follows
        // whichever word is shown now.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliManager.getInstance().play(wordEntities.get(index).getEnglish());
            }
        });

        // Speaks the first word right away; this and the lines below read element 0, so the word
        // list needs at least one entry.
        AliManager.getInstance().play(wordEntities.get(index).getEnglish());
        initKey();
        // Hands the target word to the spelling view before any key is pressed.
        inputEnglishView.setWord(wordEntities.get(index)
                .getEnglish());
    }

    /**
     * Binds the keyboard: collects the letter keys, sets their starting case, and attaches the
     * handlers for case toggle, letters, delete and check/next.
     */
    private void initKey() {
        change = findViewById(R.id.key_change);
        delete = findViewById(R.id.key_delete);
        check = findViewById(R.id.key_check);
        keys.add((TextView) findViewById(R.id.key_q));
        keys.add((TextView) findViewById(R.id.key_w));
        keys.add((TextView) findViewById(R.id.key_e));
        keys.add((TextView) findViewById(R.id.key_r));
        keys.add((TextView) findViewById(R.id.key_t));
        keys.add((TextView) findViewById(R.id.key_y));
        keys.add((TextView) findViewById(R.id.key_u));
        keys.add((TextView) findViewById(R.id.key_i));
        keys.add((TextView) findViewById(R.id.key_o));
        keys.add((TextView) findViewById(R.id.key_p));
        keys.add((TextView) findViewById(R.id.key_a));
        keys.add((TextView) findViewById(R.id.key_s));
        keys.add((TextView) findViewById(R.id.key_d));
        keys.add((TextView) findViewById(R.id.key_f));
        keys.add((TextView) findViewById(R.id.key_g));
        keys.add((TextView) findViewById(R.id.key_h));
        keys.add((TextView) findViewById(R.id.key_j));
        keys.add((TextView) findViewById(R.id.key_k));
        keys.add((TextView) findViewById(R.id.key_l));
        keys.add((TextView) findViewById(R.id.key_z));
        keys.add((TextView) findViewById(R.id.key_x));
        keys.add((TextView) findViewById(R.id.key_c));
        keys.add((TextView) findViewById(R.id.key_v));
        keys.add((TextView) findViewById(R.id.key_b));
        keys.add((TextView) findViewById(R.id.key_n));
        keys.add((TextView) findViewById(R.id.key_m));

        // Initial pass: because isUpper starts true, every key label is lowercased.
        for (TextView key : keys) {
            String text = key.getText().toString();
            key.setText(isUpper ? text.toLowerCase() : text.toUpperCase());
        }

        // The toggle label names the case the next tap switches to: after lowercasing it reads 大写
        // (uppercase) and isUpper becomes false.
        if (isUpper) {
            change.setText("大写");
            isUpper = false;
        } else {
            change.setText("小写");
            isUpper = true;
        }

        // Each tap repeats the same step: from false it uppercases all keys, sets the label to 小写
        // (lowercase) and stores true, and the next tap reverses that.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView key : keys) {
                    String text = key.getText().toString();
                    key.setText(isUpper ? text.toLowerCase() : text.toUpperCase());
                }

                if (isUpper) {
                    change.setText("大写");
                    isUpper = false;
                } else {
                    change.setText("小写");
                    isUpper = true;
                }
            }
        });

        // Letter keys send their current label, so the case shown on the key is the case appended
        // to the spelling.
        for (TextView key : keys) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = ((TextView) v).getText()
                            .toString();
                    inputEnglishView.add(text);
                }
            });
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEnglishView.delete();
            }
        });

        //1检查 2下一个
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the state: 下一个 (next) after a correct check,
                // otherwise 检查 (check), which submits the spelling.
                if (check.getText()
                        .equals("下一个")) {
                    // At the last word the round ends; an empty error list means every word was
                    // spelled right in this round.
                    if (index == wordEntities.size() - 1) {
                        if (StudyManager.getInstance()
                                .getLocalErrorList()
                                .isEmpty()) {
                            showLoadingDialog();
                            // Both the success and error callbacks show the non-restudy success
                            // dialog, so a failed reward request still ends the drill the same
                            // way; the dialog is attached to whatever activity is on top.
                            StudyManagerServiceFactory.winGold("1")
                                    .subscribe(new Consumer<BaseScalarResponse>() {
                                        @Override
                                        public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                                            dismissLoadingDialog();
                                            StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                                            studySuccessDialog.setIsRestudy(false);
                                            studySuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                                            studySuccessDialog.setIsRestudy(false);
                                            studySuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
                                            dismissLoadingDialog();
                                        }
                                    });
                        } else {
                            // Starts a new round with only the missed words: with 5 words and 2
                            // misses, index goes to 0 and progress shows 1 of 2. The error list is
                            // cleared after copying so the new round records its own misses.
                            index = 0;
                            wordEntities.clear();
                            wordEntities.addAll(StudyManager.getInstance()
                                    .getLocalErrorList());
                            StudyManager.getInstance()
                                    .clearErrorWordList();
                            progressView.init(R.color.color_30C648, index + 1, wordEntities.size());
                            // Hides the feedback from the previous word and resets the button to
                            // check before the new word is set and spoken.
                            confirmTitleView.setVisibility(View.INVISIBLE);
                            confirmWordView.setVisibility(View.INVISIBLE);
                            confirmChineseView.setVisibility(View.INVISIBLE);
                            errorHintView.setVisibility(View.INVISIBLE);
                            successView.setVisibility(View.INVISIBLE);
                            check.setText("检查");
                            inputEnglishView.setVisibility(View.GONE);
                            inputEnglishView.setVisibility(View.VISIBLE);
                            inputEnglishView.clear();
                            inputEnglishView.setWord(wordEntities.get(index)
                                    .getEnglish());
                            speak(wordEntities.get(index)
                                    .getEnglish());
                        }
                    } else {
                        // Moves to the next word within the round: index 2 of 5 becomes 3, shown
                        // as 4 of 5, then the same reset as for a new round is applied.
                        index++;
                        progressView.init(R.color.color_30C648, index + 1, wordEntities.size());
                        confirmTitleView.setVisibility(View.INVISIBLE);
                        confirmWordView.setVisibility(View.INVISIBLE);
                        confirmChineseView.setVisibility(View.INVISIBLE);
                        errorHintView.setVisibility(View.INVISIBLE);
                        successView.setVisibility(View.INVISIBLE);
                        check.setText("检查");
                        inputEnglishView.setVisibility(View.GONE);
                        inputEnglishView.setVisibility(View.VISIBLE);
                        inputEnglishView.clear();
                        inputEnglishView.setWord(wordEntities.get(index)
                                .getEnglish());
                        speak(wordEntities.get(index)
                                .getEnglish());
                    }
                } else {
                    // In check state, submits whatever the spelling view currently holds, together
                    // with the current word's uuid.
                    writeEnglish(inputEnglishView.getPassword(), wordEntities.get(index)
                            .getUuid());
                }
            }
        });
    }

    /**
     * Sends one spelling attempt and updates the screen from the reply; the word is spoken again
     * whatever the outcome.
     */
    private void writeEnglish(String word, String uuid) {
        showLoadingDialog();
        StudyManagerServiceFactory.spelling(word, "3", uuid, "1")
                .subscribe(new Consumer<BaseScalarResponse>() {
                    @Override
                    public void accept(BaseScalarResponse baseScalarResponse) throws Exception {

                        dismissLoadingDialog();
                        AliManager.getInstance()
                                .play(wordEntities.get(index)
                                        .getEnglish());
                        // Only a scalar of "200" counts as correct and switches the button to
                        // next; any other reply is treated as a wrong spelling.
                        if ("200".equals(baseScalarResponse.getScalar())) {
                            successView.setVisibility(View.VISIBLE);
                            check.setText("下一个");
                        } else {
                            // Wrong answer: shows the correct word and its Chinese meaning,
                            // refreshes the spelling view and adds the word to the error list for
                            // the next round. The button stays in check state, so the child can
                            // try again.
                            confirmTitleView.setVisibility(View.VISIBLE);
                            confirmWordView.setVisibility(View.VISIBLE);
                            confirmChineseView.setVisibility(View.VISIBLE);
                            errorHintView.setVisibility(View.VISIBLE);
                            inputEnglishView.refresh();
                            confirmWordView.setText(wordEntities.get(index)
                                    .getEnglish());
                            confirmChineseView.setText(wordEntities.get(index)
                                    .getChinese());
                            StudyManager.getInstance()
                                    .putErrorWordList(wordEntities.get(index));
                        }

                    }
                }, new Consumer<Throwable>() {
                    // A failed request is handled exactly like a wrong spelling, so request errors
                    // also send the word into the next round.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AliManager.getInstance()
                                .play(wordEntities.get(index)
                                        .getEnglish());
                        ExceptionHandle.handleException(throwable)
                                .getMsg();
                        dismissLoadingDialog();
                        confirmTitleView.setVisibility(View.VISIBLE);
                        confirmWordView.setVisibility(View.VISIBLE);
                        confirmChineseView.setVisibility(View.VISIBLE);
                        errorHintView.setVisibility(View.VISIBLE);
                        inputEnglishView.refresh();
                        confirmWordView.setText(wordEntities.get(index)
                                .getEnglish());
                        confirmChineseView.setText(wordEntities.get(index)
                                .getChinese());
                        StudyManager.getInstance()
                                .putErrorWordList(wordEntities.get(index));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech helper started in initComponents.
        AliManager.getInstance().onDestroy();
    }

    /**
     * Back never finishes the activity directly; it only shows the close dialog on the top
     * activity's fragment manager.
     */
    @Override
    public void onBackPressed() {

        new CloseDialog().show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
    }

    /**
     * Plays a given word through the shared speech helper; used whenever a new word is loaded.
     */
    private void speak(String word) {
        AliManager.getInstance().play(word);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listener;
    }
}
