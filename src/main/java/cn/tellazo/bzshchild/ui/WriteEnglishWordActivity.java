/*
 * Runs a word drill that shows one word at a time from the list held by StudyManager. For each
 * word it fetches Chinese hint keys and then the word's details from StudyManagerServiceFactory.
 * It then sets up either a spelling screen with a custom letter keyboard or a Chinese-meaning
 * screen with a hint keyboard. Answers are checked by a server request, and the shared check
 * button moves from "检查" (submit) to "下一个" (advance) by its text alone. Wrong spellings are put on
 * StudyManager's error list, which is replayed as a further round after the last word. Only then
 * does the screen move on to WriteChineseWordActivity.
 */
package cn.tellazo.bzshchild.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BaseResponse;
import cn.tellazo.basiclib.api.BaseScalarResponse;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ResUtils;
import cn.tellazo.basiclib.util.SpannableStringUtils;
import cn.tellazo.basiclib.widget.HorizontalProgressView;
import cn.tellazo.basiclib.widget.ImportTextView;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.adapter.ChineseKeyAdapter;
import cn.tellazo.bzshchild.api.StudyManagerServiceFactory;
import cn.tellazo.bzshchild.entity.ChineseKeyEntity;
import cn.tellazo.bzshchild.entity.WordEntity;
import cn.tellazo.bzshchild.entity.WordInfoEntity;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.bzshchild.utils.AliManager;
import cn.tellazo.bzshchild.widght.CloseDialog;
import cn.tellazo.bzshchild.widght.CustomerPassword;
import cn.tellazo.bzshchild.widght.StudySuccessDialog;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WriteEnglishWordActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Position of the current word in wordEntities; every request and answer display reads the
     * word at this index. wordNotLoaded can step it back, even to -1 when the first word fails,
     * and the next "下一个" tap raises it again.
     */
    private int wordIndex = 0;
    /**
     * Chooses which half of handlerResult lays out the screen and whether the English check button
     * submits a spelling.
     */
    private boolean isWriteEnglish = true;

    // Chinese Keyboard
    private RecyclerView chinesekeyList;
    /**
     * Panel holding the hint keyboard; it is made visible in Chinese mode and invisible in
     * spelling mode.
     */
    private View chineseKeyView;
    private TextView firstExampleView, secondExampleView;
    private EditText inputChineseView;
    private TextView chineseCheck, chineseDelete;
    private ImportTextView wordChineseView;
    private TextView wordEnglishView, englishPrefixView, englishTypeView, wordSexView;
    private ChineseKeyAdapter keyAdapter;
    private TextView title;
    private HorizontalProgressView progressView;
    private ImageView closeView;

    // English Keyboard
    private TextView answerView, confirmAnswerView;
    /**
     * Holds the letters typed for the spelling task; setWord gives it the target word, add and
     * delete edit it, and getPassword reads the typed answer on submit.
     */
    private CustomerPassword inputEnglishView;
    private View englishKeyView;

    // Common
    private TextView change, delete, check;
    private ImageView successView;

    /**
     * Case flag for the letter keys, flipped on every toggle; after initKeyboard it is false while
     * the keys show lowercase, and the next tap uppercases them.
     */
    private boolean isUpper = true;
    /**
     * The 26 letter keys in keyboard row order; the case toggle rewrites their labels and each one
     * types its current label.
     */
    private List<TextView> keys = new ArrayList<>();


    /**
     * The presenter does no work here; every request is made directly from this activity.
     */
    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_english_word;
    }

    /**
     * Starts the audio player before initKeyboard begins the first fetch, because later results
     * call AliManager.play.
     */
    @Override
    protected void initComponents() {
        AliManager.getInstance().onCreate();
        initKeyboard();
    }

    /**
     * Ends the audio player's lifecycle, as the pair to the onCreate call in initComponents.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliManager.getInstance().onDestroy();
    }

    /**
     * Binds every view, wires all key and button listeners, and only then loads the word list and
     * fetches the first word. That order means every listener exists before any response can
     * change the screen.
     */
    private void initKeyboard() {
        progressView = findViewById(R.id.hpv_progress);
        wordChineseView = findViewById(R.id.wordChinese);
        chineseKeyView = findViewById(R.id.key_chinese);
        closeView = findViewById(R.id.iv_close);
        englishKeyView = findViewById(R.id.key_english);
        chineseCheck = findViewById(R.id.chinese_key_check);
        chineseDelete = findViewById(R.id.chinese_key_delete);
        wordSexView = findViewById(R.id.tv_word_sex);
        title = findViewById(R.id.title);

        inputChineseView = findViewById(R.id.et_chinese_view);
        inputEnglishView = findViewById(R.id.et_english_view);
        successView = findViewById(R.id.iv_success);
        answerView = findViewById(R.id.tv_answer);
        confirmAnswerView = findViewById(R.id.tv_confirm_answer);

        wordEnglishView = findViewById(R.id.tv_english_word);
        englishPrefixView = findViewById(R.id.tv_english_prefix);

        englishTypeView = findViewById(R.id.tv_english_type);
        chinesekeyList = findViewById(R.id.rl_chinese_key_list);
        keyAdapter = new ChineseKeyAdapter(R.layout.item_chinese_key);
        // Hint rows scroll sideways; each adapter item holds up to three hint keys.
        chinesekeyList.setLayoutManager(new RxLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chinesekeyList.setAdapter(keyAdapter);
        firstExampleView = findViewById(R.id.tv_example_first);
        secondExampleView = findViewById(R.id.tv_example_second);
        change = findViewById(R.id.key_change);
        delete = findViewById(R.id.key_delete);
        check = findViewById(R.id.key_check);
        // key
        keys.add(findViewById(R.id.key_q));
        keys.add(findViewById(R.id.key_w));
        keys.add(findViewById(R.id.key_e));
        keys.add(findViewById(R.id.key_r));
        keys.add(findViewById(R.id.key_t));
        keys.add(findViewById(R.id.key_y));
        keys.add(findViewById(R.id.key_u));
        keys.add(findViewById(R.id.key_i));
        keys.add(findViewById(R.id.key_o));
        keys.add(findViewById(R.id.key_p));
        keys.add(findViewById(R.id.key_a));
        keys.add(findViewById(R.id.key_s));
        keys.add(findViewById(R.id.key_d));
        keys.add(findViewById(R.id.key_f));
        keys.add(findViewById(R.id.key_g));
        keys.add(findViewById(R.id.key_h));
        keys.add(findViewById(R.id.key_j));
        keys.add(findViewById(R.id.key_k));
        keys.add(findViewById(R.id.key_l));
        keys.add(findViewById(R.id.key_z));
        keys.add(findViewById(R.id.key_x));
        keys.add(findViewById(R.id.key_c));
        keys.add(findViewById(R.id.key_v));
        keys.add(findViewById(R.id.key_b));
        keys.add(findViewById(R.id.key_n));
        keys.add(findViewById(R.id.key_m));
        TextView keyShenglue = findViewById(R.id.chinese_key_shenglue);
        // Both the ellipsis key and the question key append their own label to the Chinese input
        // instead of a fixed character.
        keyShenglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldText = inputChineseView.getText().toString();
                inputChineseView.setText(oldText + keyShenglue.getText().toString());
            }
        });
        TextView keyQuestion = findViewById(R.id.chinese_key_question);
        keyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldText = inputChineseView.getText().toString();
                inputChineseView.setText(oldText + keyQuestion.getText().toString());
            }
        });

        // The close icon goes through onBackPressed, so it shows the same confirmation dialog as
        // the system back button.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A tapped hint key appends its text to what has already been typed; nothing is checked
        // until the Chinese check button is pressed.
        keyAdapter.setOnKeyClickListener(new ChineseKeyAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(String key) {
                String oldText = inputChineseView.getText().toString();
                inputChineseView.setText(oldText + key);
            }
        });
        chineseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldText = inputChineseView.getText().toString();
                // Guards the empty case, where deleteCharAt(-1) would throw; otherwise exactly one
                // trailing char is removed.
                if (StringUtils.isEmpty(oldText)) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(oldText);
                stringBuilder.deleteCharAt(oldText.length() - 1);

                inputChineseView.setText(stringBuilder.toString());
            }
        });

        // 转小写
        for (TextView key : keys) {
            String text = key.getText().toString();
            key.setText(isUpper ? text.toLowerCase() : text.toUpperCase());
        }
        // The loop above ran with isUpper true and lowercased every key. Here the label becomes
        // "大写", naming the case a tap will switch to, and isUpper becomes false, so the keys start
        // out lowercase.
        if (isUpper) {
            change.setText("大写");
            isUpper = false;
        } else {
            change.setText("小写");
            isUpper = true;
        }

        // Each tap repeats the same switch: with isUpper false, the keys become uppercase, the
        // label becomes "小写" and the flag turns true. The next tap reverses all three.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        for (TextView key : keys) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the label at tap time, so the typed letter follows the current case
                    // toggle.
                    String key = ((TextView) view).getText().toString();
                    inputEnglishView.add(key);
                }
            });
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the last typed letter from the spelling field.
                inputEnglishView.delete();
            }
        });

        initChineseKey();
        // The button text is the state. "下一个" advances to the next word. Any other text submits a
        // spelling, but only while isWriteEnglish is true.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.getText().equals("下一个")) {
                    // On the last word, the words spelled wrong in this round become the next
                    // round. Only when that list is empty does the flow go on to the
                    // Chinese-writing screen.
                    if (wordIndex == wordEntities.size() - 1) { // 最后一个单词
                        if (!StudyManager.getInstance().getLocalErrorList().isEmpty()) {
                            // Restarts at index 0 over a copy of the error words and then clears
                            // StudyManager's list, so the new round collects its own errors. For
                            // example, with 10 words and 3 wrong, the next round has those 3
                            // words.
                            wordIndex = 0;
                            wordEntities.clear();
                            wordEntities.addAll(StudyManager.getInstance().getLocalErrorList());
                            StudyManager.getInstance().clearErrorWordList();
                            confirmAnswerView.setVisibility(View.INVISIBLE);
                            answerView.setVisibility(View.INVISIBLE);
                            check.setText("检查");
                            chineseCheck.setText("检查");
                            successView.setVisibility(View.INVISIBLE);
                            fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                            return;
                        } else {
                            ActivityUtils.startActivity(WriteChineseWordActivity.class);
                            finish();
                            return;
                        }
                    }
                    ++wordIndex;
                    // Hides the last answer's feedback and resets both check buttons to "检查"
                    // before loading the next word, so the new word starts in submit state.
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                    answerView.setVisibility(View.INVISIBLE);
                    check.setText("检查");
                    chineseCheck.setText("检查");
                    successView.setVisibility(View.INVISIBLE);
                    fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                    return;
                } else if (isWriteEnglish) {
                    writeEnglish(inputEnglishView.getPassword(), wordEntities.get(wordIndex).getUuid());
                }

            }
        });
        // Fills the list from StudyManager and fetches index 0; the list must hold at least one
        // word here, or get(0) throws.
        wordEntities.addAll(StudyManager.getInstance().getWordEntity());
        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
    }

    private void complete() {
        showLoadingDialog();
        StudyManagerServiceFactory.winGold("2").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                dismissLoadingDialog();
                StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                studySuccessDialog.setIsRestudy(true);
                studySuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                studySuccessDialog.setIsRestudy(true);
                studySuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Wires the Chinese-mode check button with the same label-as-state rule as the English one. On
     * the last word it has no error round and goes straight to WriteChineseWordActivity.
     */
    private void initChineseKey() {
        chineseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chineseCheck.getText().equals("下一个")) {
                    if (wordIndex == wordEntities.size() - 1) {
                        finish();
                        ActivityUtils.startActivity(WriteChineseWordActivity.class);
                        return;
                    }
                    // Unlike the English path, this does not reset the check labels here;
                    // handlerResult sets them to "检查" once the new word's details arrive.
                    ++wordIndex;
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                    answerView.setVisibility(View.INVISIBLE);
                    successView.setVisibility(View.INVISIBLE);
                    fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                } else {
                    // Submits the whole Chinese input text as the answer for the current word.
                    writeChinese(inputChineseView.getText().toString(), wordEntities.get(wordIndex).getUuid());
                }
            }
        });
    }

    /**
     * A word that did not load is shown as an error and the index steps back, so 下一个 asks for
     * it again.
     */
    private void wordNotLoaded(Throwable throwable) {
        // Shows the message that ExceptionHandle derives from the failure.
        showToast(ExceptionHandle.handleException(throwable).getMsg());
        // For example, if word 4 (index 3) fails, the index drops to 2 and the buttons read "下一个".
        // A tap raises it back to 3 and fetches the same word. Because index 2 is never the last,
        // the end-of-list branch is not taken.
        wordIndex--;
        check.setText("下一个");
        chineseCheck.setText("下一个");
    }

    /**
     * Takes the uuid of the word at wordIndex. Results land in refreshChineseKey and then
     * handlerResult, or in wordNotLoaded on failure.
     */
    private void fetchWordInfo(String uuid) {
        showLoadingDialog();
        // The two requests are chained: key hints first, then word details. If the first one
        // fails, the second is never made and the screen keeps showing the previous word; a
        // failure is shown and steps the index back, so 下一个 asks for the word again. The
        // loading dialog is dismissed on every exit path. Both end with the screen.
        addNetworkRequest(StudyManagerServiceFactory.chineseWord(uuid).subscribe(new Consumer<BaseListResponse<String>>() {
            @Override
            public void accept(BaseListResponse<String> response) throws Exception {
                List<ChineseKeyEntity> chineseKeyEntities = new ArrayList<>();
                Log.d("key:" + uuid, JSON.toJSONString(response));
                // The hint keys arrive as a flat list of strings in response data.
                List<String> keys = response.getData();
                // The hints come back as a flat list and are packed into rows of three per adapter
                // item.
                int remainder = keys.size() % 3;
                int fullRows = keys.size() / 3;
                // Fills complete rows in order, so hint i goes to row i / 3 at slot i % 3.
                for (int i = 0; i < fullRows; i++) {
                    ChineseKeyEntity entity = new ChineseKeyEntity();
                    entity.setChinese1(keys.get(i * 3));
                    entity.setChinese2(keys.get(i * 3 + 1));
                    entity.setChinese3(keys.get(i * 3 + 2));
                    chineseKeyEntities.add(entity);
                }
                // Builds the trailing partial row, with empty strings in the unused slots. For
                // example, 7 hints make fullRows 2 and remainder 1: rows [0,1,2], [3,4,5] and
                // [6,"",""]. With 8 hints the last row is [6,7,""].
                ChineseKeyEntity keyEntity = new ChineseKeyEntity();
                if (remainder == 1) {
                    keyEntity.setChinese1(keys.get(fullRows * 3));
                    keyEntity.setChinese2("");
                    keyEntity.setChinese3("");
                }
                if (remainder == 2) {
                    keyEntity.setChinese1(keys.get(fullRows * 3));
                    keyEntity.setChinese2(keys.get(fullRows * 3 + 1));
                    keyEntity.setChinese3("");
                }
                // The partial row is only added when hints are left over. An empty hint list gives
                // no rows, and the adapter is emptied.
                if (remainder != 0) {
                    chineseKeyEntities.add(keyEntity);
                }
                // Hints are shown before the details request, so they stay on screen even if the
                // details then fail.
                refreshChineseKey(chineseKeyEntities);
                addNetworkRequest(StudyManagerServiceFactory.wordInfo(uuid).subscribe(new Consumer<BaseResponse<WordInfoEntity>>() {
                    @Override
                    public void accept(BaseResponse<WordInfoEntity> wordInfoEntityBaseResponse) throws Exception {
                        dismissLoadingDialog();
                        handlerResult(wordInfoEntityBaseResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("keyError" + uuid, ExceptionHandle.handleException(throwable).getMsg());
                        wordNotLoaded(throwable);
                        dismissLoadingDialog();
                    }
                }));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("keyError" + uuid, ExceptionHandle.handleException(throwable).getMsg());
                wordNotLoaded(throwable);
                dismissLoadingDialog();
            }
        }));
    }

    /**
     * Back never closes the screen directly; it opens the CloseDialog on the top activity's
     * fragment manager.
     */
    @Override
    public void onBackPressed() {
        CloseDialog closeDialog = new CloseDialog();
        closeDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the layout is built in portrait from the
        // start.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The words of the current round, in drill order. The error round replaces its contents in
     * place.
     */
    List<WordEntity> wordEntities = new ArrayList<>();

    /**
     * Lays out the screen for one fetched word. It first resets the shared state (button labels,
     * Chinese input and the spelling target), then fills the mode-specific views, then the part of
     * speech and the progress bar.
     */
    private void handlerResult(BaseResponse<WordInfoEntity> wordInfoEntityBaseResponse) {
        dismissLoadingDialog();
        Log.d("WriteEnglishWord", JSON.toJSONString(wordInfoEntityBaseResponse));
        check.setText("检查");
        chineseCheck.setText("检查");
        inputChineseView.setText("");

        // The spelling field gets the target word before the branch, so it is set in both modes
        // even though Chinese mode keeps the field hidden.
        inputEnglishView.setVisibility(View.GONE);
        inputEnglishView.setWord(wordInfoEntityBaseResponse.getData().getEnglish());
        if (!isWriteEnglish) {
            title.setText("选取中文释义");
            chineseKeyView.setVisibility(View.VISIBLE);
            englishKeyView.setVisibility(View.INVISIBLE);
            inputChineseView.setVisibility(View.VISIBLE);
            inputEnglishView.setVisibility(View.GONE);
            inputEnglishView.setWord(wordInfoEntityBaseResponse.getData().getEnglish());
            wordChineseView.setText("");
            // Text size follows word length: "apple" (5) gets 37sp and "international" (13) gets
            // 18sp, while anything longer than 18 gets 14sp. A length of exactly 18 matches no
            // branch and keeps the size last set.
            if (wordInfoEntityBaseResponse.getData().getEnglish().length() < 9) {
                wordEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
            } else if (wordInfoEntityBaseResponse.getData().getEnglish().length() < 18) {
                wordEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (wordInfoEntityBaseResponse.getData().getEnglish().length() > 18) {
                wordEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            wordEnglishView.setText(wordInfoEntityBaseResponse.getData().getEnglish());
            englishPrefixView.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getEnglishRemark())) {
                englishPrefixView.setText("");
            } else {
                // The English remark is wrapped in parentheses next to the word and cleared when
                // empty, so a previous word's remark never stays on screen.
                englishPrefixView.setText("(" + wordInfoEntityBaseResponse.getData().getEnglishRemark() + ")");
            }
            String pronunciation = "";
            if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getPronunciation())) {
                // Strips every CR and LF from the phonetic text so it fits on one line; if nothing
                // is left, the phonetic label is cleared.
                pronunciation = wordInfoEntityBaseResponse.getData().getPronunciation()
                        .replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
            }
            if (!StringUtils.isEmpty(pronunciation)) {
                englishTypeView.setText("音标：" + pronunciation);
            } else {
                englishTypeView.setText("");
            }
            // Chinese mode shows the Chinese examples numbered "1. " and "2. ", and each is
            // blanked when missing.
            if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getChineseExample1())) {
                firstExampleView.setText("1. " + wordInfoEntityBaseResponse.getData().getChineseExample1());
            } else {
                firstExampleView.setText("");
            }

            if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getChineseExample2())) {
                secondExampleView.setText("2. " + wordInfoEntityBaseResponse.getData().getChineseExample2());
            } else {
                secondExampleView.setText("");
            }
            // Chinese mode plays the word as soon as it appears. Spelling mode only plays it when
            // an answer is submitted.
            AliManager.getInstance().play(wordEnglishView.getText().toString());
        } else {
            title.setText("拼写英文单词");
            chineseKeyView.setVisibility(View.INVISIBLE);
            englishKeyView.setVisibility(View.VISIBLE);
            inputChineseView.setVisibility(View.GONE);
            inputEnglishView.setVisibility(View.VISIBLE);
            // Clears the previous word's typed letters before the new target is set.
            inputEnglishView.clear();
            inputEnglishView.setWord(wordInfoEntityBaseResponse.getData().getEnglish());
            if (StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getChineseRemark())) {
                // The Chinese remark goes in front of the meaning as a parenthesised prefix, or an
                // empty prefix when absent.
                wordChineseView.setPrefix("");
            } else {
                wordChineseView.setPrefix("(" + wordInfoEntityBaseResponse.getData().getChineseRemark() + ")");
            }
            wordChineseView.setText(wordInfoEntityBaseResponse.getData().getChinese());
            // Hides the English word, its remark and its phonetics, since showing them would give
            // away the spelling answer.
            wordEnglishView.setText("");
            englishPrefixView.setVisibility(View.INVISIBLE);
            englishTypeView.setText("");
            // Spelling mode shows the English examples, also numbered and blanked when missing.
            if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getEnglishExample1())) {
                firstExampleView.setText("1. " + wordInfoEntityBaseResponse.getData().getEnglishExample1());
            } else {
                firstExampleView.setText("");
            }

            if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getEnglishExample2())) {
                secondExampleView.setText("2. " + wordInfoEntityBaseResponse.getData().getEnglishExample2());
            } else {
                secondExampleView.setText("");
            }
        }
        // Part of speech is shown in both modes, and cleared when empty.
        if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getCharacter())) {
            wordSexView.setText("词性：" + wordInfoEntityBaseResponse.getData().getCharacter());
        } else {
            wordSexView.setText("");
        }
        // The progress bar counts from 1, so index 0 of 10 words shows 1 of 10. During the error
        // round it counts against the smaller list.
        progressView.init(R.color.color_30C648, wordIndex + 1, wordEntities.size());


    }

    /**
     * Replaces the whole hint list, so no keys from the previous word remain.
     */
    private void refreshChineseKey(List<ChineseKeyEntity> keyEntities) {
        Log.d("refreshChineseKey", JSON.toJSONString(keyEntities));
        keyAdapter.setNewData(keyEntities);
    }

    /**
     * Sends the typed spelling for the word at wordIndex. The reply's scalar decides success; any
     * other reply or a failed request shows the correct answer and records the word as an error.
     */
    private void writeEnglish(String value, String uuid) {
        // Plays the target word at submit time, before the result arrives.
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(value, "2", uuid, "1").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse result) throws Exception {

                // Success is the scalar text "200". It switches the button to "下一个" and hides any
                // earlier wrong-answer lines.
                if ("200".equals(result.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    check.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    // A wrong answer leaves the button on "检查", so the user can try again, and
                    // shows the typed answer beside the correct spelling in color.
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spannable = SpannableStringUtils.getBuilder("正确答案: ").setForegroundColor(ResUtils.getColor(R.color.color33))
                            .append(wordEntities.get(wordIndex).getEnglish()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                            .create();
                    answerView.setText("你的答案: " + inputEnglishView.getPassword());
                    confirmAnswerView.setText(spannable);
                    // Resets the spelling field for another attempt after its text has been copied
                    // into the answer line.
                    inputEnglishView.refresh();
                    // Puts the word on StudyManager's error list, which the last-word branch of
                    // the check button replays as the next round.
                    StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is handled the same way as a wrong answer: the correct spelling
                // is shown and the word is recorded as an error.
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputEnglishView.getPassword());
                SpannableStringBuilder spannable = SpannableStringUtils.getBuilder("正确答案: ").setForegroundColor(ResUtils.getColor(R.color.color33))
                        .append(wordEntities.get(wordIndex).getEnglish()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                        .create();
                inputEnglishView.refresh();
                confirmAnswerView.setText(spannable);
                StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
            }
        });
    }

    /**
     * Sends the Chinese input for the word at wordIndex, with a loading dialog that is dismissed
     * on both the result and the error path. A wrong or failed check does not add the word to the
     * error list.
     */
    private void writeChinese(String value, String uuid) {
        showLoadingDialog();
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(value, "1", uuid, "1").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse result) throws Exception {
                dismissLoadingDialog();
                // A correct answer switches the Chinese button to "下一个"; it stays "检查" otherwise,
                // so the user can try again.
                if ("200".equals(result.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    chineseCheck.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    answerView.setText("你的答案: " + inputChineseView.getText());
                    SpannableStringBuilder spannable = SpannableStringUtils.getBuilder("正确答案: ").setForegroundColor(ResUtils.getColor(R.color.color33))
                            .append(wordEntities.get(wordIndex).getChinese()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                            .create();
                    // The input is cleared only after its text has gone into the answer line, so
                    // the user starts the next attempt from empty.
                    inputChineseView.setText("");
                    confirmAnswerView.setText(spannable);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request shows the same correct-answer display as a wrong answer and
                // also clears the input.
                dismissLoadingDialog();
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputChineseView.getText());
                SpannableStringBuilder spannable = SpannableStringUtils.getBuilder("正确答案: ").setForegroundColor(ResUtils.getColor(R.color.color33))
                        .append(wordEntities.get(wordIndex).getChinese()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                        .create();
                inputChineseView.setText("");
                confirmAnswerView.setText(spannable);
            }
        });
    }

    /**
     * Plays a word through the shared AliManager player started in initComponents.
     */
    private void speak(String word) {
        AliManager.getInstance().play(word);
    }
}
