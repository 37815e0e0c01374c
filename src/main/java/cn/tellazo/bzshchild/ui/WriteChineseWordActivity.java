/*
 * Runs a vocabulary drill over the word list held by StudyManager, one word at a time. For each
 * word, fetchWordInfo first loads the candidate Chinese keys and groups them three to a row for
 * the horizontal key list. It then loads the word details, and handlerResult lays out either the
 * Chinese-meaning mode or the English-spelling mode, as isWriteEnglish selects. The check buttons
 * submit the typed answer through spelling; only a scalar of "200" turns them into 下一个, which
 * advances wordIndex and fetches the next word. In the Chinese mode, missed words collect in
 * StudyManager's error list and are replayed as a fresh round at the end, and the screen finishes
 * with complete or PinSuccessDialog once nothing is left to replay.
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
import cn.tellazo.bzshchild.widght.PinSuccessDialog;
import cn.tellazo.bzshchild.widght.StudySuccessDialog;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is an EmptyPresenter, so this activity calls the network directly through
 * StudyManagerServiceFactory and keeps all of its state in the fields below.
 */
public class WriteChineseWordActivity extends BaseActivity<EmptyPresenter> {

    private TextView wordSexView;
    private TextView title;
    private ImageView closeView;
    private ImageView successView;
    private TextView answerView;
    private TextView confirmAnswerView;
    private TextView wordEnglishView;
    private ImportTextView wordChineseView;
    private TextView englishPrefixView;
    private TextView englishTypeView;
    private RecyclerView chinesekeyList;
    private TextView firstExampleView;
    private TextView secondExampleView;

    private HorizontalProgressView progressView;
    private CustomerPassword inputEnglishView;
    private EditText inputChineseView;
    private View chineseKeyView;
    private TextView change;
    private TextView delete;
    private TextView check;
    private TextView chineseCheck;
    private TextView chineseDelete;
    private View englishKeyView;
    /**
     * Index of the current word in wordEntities. wordNotLoaded can leave it one below the word on
     * screen, or at -1 at the very start, and the next 下一个 press raises it back to the same word.
     */
    private int wordIndex = 0;

    /**
     * Picks the layout that handlerResult builds and decides whether the English check button
     * submits anything: false gives the Chinese-meaning mode with the Chinese key list, true the
     * spelling mode with the letter keyboard.
     */
    private boolean isWriteEnglish = false;
    private ChineseKeyAdapter keyAdapter;
    /**
     * True while the letter keys show upper case. It starts true, so the first pass in
     * initKeyboard lowercases every key and sets it to false; each press of the change key then
     * flips the case and this flag together.
     */
    private boolean isUpper = true;
    /**
     * The 26 letter keys, stored in keyboard row order. Each key types its current label, so the
     * case shown on a key is the case that gets entered.
     */
    private List<TextView> keys = new ArrayList<>();


    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Both modes share this one layout, and handlerResult switches which keyboard and which
        // input field are visible.
        return R.layout.activity_write_english_word;
    }

    @Override
    protected void initComponents() {
        // AliManager is started here and stopped in onDestroy. While the screen is open,
        // handlerResult and speak hand words to its play method.
        AliManager.getInstance().onCreate();
        // Starting with an empty error list means the replay round in the chineseCheck handler
        // holds only the words missed on this screen.
        StudyManager.getInstance().clearErrorWordList();
        initKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliManager.getInstance().onDestroy();
    }

    /**
     * Binds every view and wires all key and button listeners, then sets the initial key case.
     * Only after that does it copy the word list and fetch the first word, so every handler exists
     * before any word details can arrive.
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
        // The Chinese candidates scroll sideways, and each adapter item is one ChineseKeyEntity
        // that holds up to three keys.
        chinesekeyList.setLayoutManager(new RxLinearLayoutManager(this, RxLinearLayoutManager.HORIZONTAL, false));
        chinesekeyList.setAdapter(keyAdapter);
        firstExampleView = findViewById(R.id.tv_example_first);
        secondExampleView = findViewById(R.id.tv_example_second);
        change = findViewById(R.id.key_change);
        delete = findViewById(R.id.key_delete);
        check = findViewById(R.id.key_check);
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

        final TextView keyShenglue = findViewById(R.id.chinese_key_shenglue);
        // The keys bound as chinese_key_shenglue and chinese_key_question append their own label
        // text. Changing a label in the layout therefore changes what that key types.
        keyShenglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputChineseView.getText().toString();
                inputChineseView.setText(inputText + keyShenglue.getText().toString());
            }
        });
        final TextView keyQuestion = findViewById(R.id.chinese_key_question);
        keyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputChineseView.getText().toString();
                inputChineseView.setText(inputText + keyQuestion.getText().toString());
            }
        });

        // The close icon goes through onBackPressed, so both the icon and the back key ask for
        // confirmation with CloseDialog.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setText replaces the whole text, so a tapped key always lands at the end of the input,
        // wherever the cursor is.
        keyAdapter.setOnKeyClickListener(new ChineseKeyAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(String key) {
                String inputText = inputChineseView.getText().toString();
                inputChineseView.setText(inputText + key);
            }
        });
        chineseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyText = inputChineseView.getText().toString();
                // Returning on empty input keeps deleteCharAt from being called with -1, which
                // would throw StringIndexOutOfBoundsException.
                if (StringUtils.isEmpty(keyText)) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(keyText);
                // Removes one UTF-16 unit from the end of the text.
                sb.deleteCharAt(keyText.length() - 1);
                inputChineseView.setText(sb.toString());
            }
        });


        // Initial pass: isUpper starts true, so each label is lowercased, the change key reads 大写
        // (it offers upper case next), and isUpper becomes false to match.
        for (TextView key : keys) {
            String keyText = key.getText().toString();
            key.setText(isUpper ? keyText.toLowerCase() : keyText.toUpperCase());
        }
        if (isUpper) {
            change.setText("大写");
            isUpper = false;
        } else {
            change.setText("小写");
            isUpper = true;
        }

        // Each press applies the opposite case to all 26 labels. From lower case, the keys go to
        // upper case, the label becomes 小写 and isUpper becomes true, and the next press reverses
        // all three.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView key : keys) {
                    String keyText = key.getText().toString();
                    key.setText(isUpper ? keyText.toLowerCase() : keyText.toUpperCase());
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
            // The key that was tapped is read back from v, so a single listener shape serves all
            // 26 keys and types their current case.
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keyText = ((TextView) v).getText().toString();
                    inputEnglishView.add(keyText);
                }
            });
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEnglishView.delete();
            }
        });


        // Must run before the first fetch so that chineseCheck has its handler by the time
        // handlerResult labels it 检查.
        initChineseKey();

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as state. It reads 下一个 only after a correct answer or
                // after wordNotLoaded; otherwise a press submits the spelling.
                if (check.getText().equals("下一个")) {
                    // On the last word the English mode ends at once. Unlike the Chinese handler,
                    // it never replays missed words.
                    if (wordIndex == wordEntities.size() - 1) {
                        if (StudyManager.getInstance().getIsRestudy()) {
                            complete();
                        } else {
                            new PinSuccessDialog().show(getSupportFragmentManager(), "");
                        }
                        return;
                    }
                    // Moving to the next word hides the previous result and resets both labels
                    // before the fetch, because the fetch can take a while to answer.
                    wordIndex++;
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                    answerView.setVisibility(View.INVISIBLE);
                    check.setText("检查");
                    chineseCheck.setText("检查");
                    successView.setVisibility(View.INVISIBLE);
                    fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                } else {
                    // In the Chinese mode this press does nothing; chineseCheck carries that
                    // mode's submissions.
                    if (isWriteEnglish) {
                        writeEnglish(inputEnglishView.getPassword(), wordEntities.get(wordIndex).getUuid());
                    }
                }
            }
        });

        // The list must hold at least one word: get(0) on an empty list throws
        // IndexOutOfBoundsException.
        wordEntities.addAll(StudyManager.getInstance().getWordEntity());
        fetchWordInfo(wordEntities.get(wordIndex).getUuid());


    }

    /**
     * Requests the reward with winGold and then shows StudySuccessDialog marked as restudy,
     * whether the call succeeds or fails. Either way the loading dialog is dismissed. The dialog
     * is attached to the top activity, which must be an AppCompatActivity for the cast to hold.
     */
    private void complete() {
        showLoadingDialog();
        StudyManagerServiceFactory.winGold("2").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                dismissLoadingDialog();
                StudySuccessDialog dialog = new StudySuccessDialog();
                dialog.setIsRestudy(true);
                dialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                StudySuccessDialog dialog = new StudySuccessDialog();
                dialog.setIsRestudy(true);
                dialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Wires the Chinese check button. It has the same two-state label as check, plus the
     * end-of-list replay of missed words.
     */
    private void initChineseKey() {
        chineseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chineseCheck.getText().equals("下一个")) {
                    if (wordIndex == wordEntities.size() - 1) {
                        // Repeat the words answered wrongly before finishing
                        if (!StudyManager.getInstance().getLocalErrorList().isEmpty()) {
                            // The replay round restarts at index 0. addAll copies the missed words
                            // into wordEntities before the error list is cleared, so clearing
                            // cannot empty the new round, and misses in this round collect in a
                            // fresh list.
                            wordIndex = 0;
                            wordEntities.clear();
                            wordEntities.addAll(StudyManager.getInstance().getLocalErrorList());
                            StudyManager.getInstance().clearErrorWordList();
                        } else {
                            // Reached only when the last word is done and nothing was missed, or
                            // nothing was missed in the replay round.
                            if (StudyManager.getInstance().getIsRestudy()) {
                                complete();
                            } else {
                                new PinSuccessDialog().show(getSupportFragmentManager(), "");
                            }
                            return;
                        }
                    } else {
                        wordIndex++;
                    }


                    // This branch leaves the labels as they are. handlerResult sets both back to
                    // 检查 once the next word's details arrive.
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                    answerView.setVisibility(View.INVISIBLE);
                    successView.setVisibility(View.INVISIBLE);
                    fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                } else {
                    // Submits the text exactly as typed against the current word's uuid.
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
        showToast(ExceptionHandle.handleException(throwable).getMsg());
        // Example: a failure while loading index 3 leaves 2. Because 2 is not the last index, 下一个
        // raises it to 3 and fetches the same word again. A failure at index 0 gives -1, and the
        // next press returns it to 0.
        wordIndex--;
        check.setText("下一个");
        chineseCheck.setText("下一个");
    }

    private void fetchWordInfo(String uuid) {
        // The dialog stays up across both requests. The outer success callback does not dismiss
        // it; the inner callbacks or the outer failure do.
        showLoadingDialog();

        StudyManagerServiceFactory.chineseWord(uuid).subscribe(new Consumer<BaseListResponse<String>>() {
            @Override
            public void accept(BaseListResponse<String> response) throws Exception {
                List<ChineseKeyEntity> entities = new ArrayList<>();
                Log.d("key:" + uuid, JSON.toJSONString(response));
                // This local list of strings hides the keys field of letter views within this
                // callback.
                List<String> keys = response.getData();
                // Group the candidate keys into rows of three
                int remainder = keys.size() % 3;
                // Example: 8 keys give remainder 2 and fullRows 2, so the rows are keys 0 to 2 and
                // 3 to 5, then a last row of keys 6 and 7 padded with "". With 7 keys, key 6 is
                // alone with two blanks. With 6 keys there is no partial row.
                int fullRows = keys.size() / 3;
                for (int i = 0; i < fullRows; i++) {
                    ChineseKeyEntity entity = new ChineseKeyEntity();
                    entity.setChinese1(keys.get(i * 3));
                    entity.setChinese2(keys.get(i * 3 + 1));
                    entity.setChinese3(keys.get(i * 3 + 2));
                    entities.add(entity);
                }
                // This entity is filled only for a remainder of 1 or 2 and is added only when the
                // remainder is not 0, so a list that divides evenly gains no empty row.
                ChineseKeyEntity entity = new ChineseKeyEntity();
                if (remainder == 1) {
                    entity.setChinese1(keys.get(fullRows * 3));
                    entity.setChinese2("");
                    entity.setChinese3("");
                }
                if (remainder == 2) {
                    entity.setChinese1(keys.get(fullRows * 3));
                    entity.setChinese2(keys.get(fullRows * 3 + 1));
                    entity.setChinese3("");
                }
                if (remainder != 0) {
                    entities.add(entity);
                }
                // The key rows are replaced before the details request is sent.
                refreshChineseKey(entities);

                // The word details are requested only after the key list arrives. If either
                // request fails, the screen keeps the previous word's content, the error is shown
                // and the index steps back, so 下一个 asks for the word again.
                StudyManagerServiceFactory.wordInfo(uuid).subscribe(new Consumer<BaseResponse<WordInfoEntity>>() {
                    @Override
                    public void accept(BaseResponse<WordInfoEntity> response) throws Exception {
                        dismissLoadingDialog();
                        handlerResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("keyError" + uuid, ExceptionHandle.handleException(throwable).getMsg());
                        wordNotLoaded(throwable);
                        dismissLoadingDialog();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("keyError" + uuid, ExceptionHandle.handleException(throwable).getMsg());
                wordNotLoaded(throwable);
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key never finishes the activity here; super is not called, and leaving is left
        // to CloseDialog.
        new CloseDialog().show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The request is made only when the orientation differs, and it happens before
        // super.onCreate runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets both check labels to 检查 and clears the Chinese input, then fills the views for the
     * current mode. It ends by setting the part of speech and the progress bar, which both modes
     * share.
     */
    private void handlerResult(BaseResponse<WordInfoEntity> response) {
        dismissLoadingDialog();
        Log.d("WriteEnglishWord", JSON.toJSONString(response));
        check.setText("检查");
        chineseCheck.setText("检查");
        inputChineseView.setText("");
        if (!isWriteEnglish) {
            title.setText("选取中文释义");
            chineseKeyView.setVisibility(View.VISIBLE);
            englishKeyView.setVisibility(View.INVISIBLE);
            inputChineseView.setVisibility(View.VISIBLE);
            inputEnglishView.setVisibility(View.GONE);
            // The spelling input is given the English word even though it is hidden in this mode.
            inputEnglishView.setWord(response.getData().getEnglish());
            wordChineseView.setText("");
            // Font size follows the word length. "apple" (5 characters) gets 37sp, "international"
            // (13) gets 18sp, and "internationalization" (20) gets 14sp.
            if (response.getData().getEnglish().length() < 9) {
                wordEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
            } else {
                if (response.getData().getEnglish().length() < 18) {
                    wordEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    if (response.getData().getEnglish().length() >= 18) {
                        wordEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                }
            }
            wordEnglishView.setText(response.getData().getEnglish());
            englishPrefixView.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(response.getData().getEnglishRemark())) {
                englishPrefixView.setText("");
            } else {
                // A remark is shown in parentheses before the word; without one the prefix is
                // blank but stays visible.
                englishPrefixView.setText("(" + response.getData().getEnglishRemark() + ")");
            }
            String eng = "";
            if (!StringUtils.isEmpty(response.getData().getPronunciation())) {
                // Strips every carriage return and line feed from the phonetic text. If nothing is
                // left, the phonetic line is blanked rather than showing an empty label.
                eng = response.getData().getPronunciation().replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
            }
            if (!StringUtils.isEmpty(eng)) {
                englishTypeView.setText("音标：" + eng);
            } else {
                englishTypeView.setText("");
            }
            if (!StringUtils.isEmpty(response.getData().getChineseExample1())) {
                firstExampleView.setText("1. " + response.getData().getChineseExample1());
            } else {
                firstExampleView.setText("");
            }
            if (!StringUtils.isEmpty(response.getData().getChineseExample2())) {
                secondExampleView.setText("2. " + response.getData().getChineseExample2());
            } else {
                secondExampleView.setText("");
            }
            // The English word is handed to play each time a word loads in this mode.
            AliManager.getInstance().play(wordEnglishView.getText().toString());
        } else {
            title.setText("拼写英文单词");
            chineseKeyView.setVisibility(View.INVISIBLE);
            englishKeyView.setVisibility(View.VISIBLE);
            inputChineseView.setVisibility(View.GONE);
            inputEnglishView.setVisibility(View.VISIBLE);
            // The input is cleared before the new word is set, so no letters carry over from the
            // previous word.
            inputEnglishView.clear();

            inputEnglishView.setWord(response.getData().getEnglish());
            if (StringUtils.isEmpty(response.getData().getChineseRemark())) {
                wordChineseView.setPrefix("");
            } else {
                wordChineseView.setPrefix("(" + response.getData().getChineseRemark() + ")");
            }
            wordChineseView.setText(response.getData().getChinese());

            wordEnglishView.setText("");
            englishPrefixView.setVisibility(View.INVISIBLE);
            englishTypeView.setText("");

            if (!StringUtils.isEmpty(response.getData().getEnglishExample1())) {
                firstExampleView.setText("1. " + response.getData().getEnglishExample1());
            } else {
                firstExampleView.setText("");
            }
            if (!StringUtils.isEmpty(response.getData().getEnglishExample2())) {
                secondExampleView.setText("2. " + response.getData().getEnglishExample2());
            } else {
                secondExampleView.setText("");
            }
        }

        // Applies to both modes; an empty part of speech blanks the line.
        if (!StringUtils.isEmpty(response.getData().getCharacter())) {
            wordSexView.setText("词性：" + response.getData().getCharacter());
        } else {
            wordSexView.setText("");
        }
        // Position is 1-based against the current list; in a retry round the total is the number
        // of words missed.
        progressView.init(R.color.color_30C648, wordIndex + 1, wordEntities.size());
    }

    private void refreshChineseKey(List<ChineseKeyEntity> entities) {
        Log.d("refreshChineseKey", JSON.toJSONString(entities));
        // setNewData replaces all rows, so keys from the previous word never stay in the list.
        keyAdapter.setNewData(entities);
    }

    /**
     * The field initializer runs before initComponents, so the list exists when initKeyboard fills
     * it. The replay round refills this same list in place.
     */
    List<WordEntity> wordEntities = new ArrayList<>();

    /**
     * Plays the correct word before the result arrives and shows no loading dialog. The spelling
     * call passes "2" where writeChinese passes "1", and the same uuid comes from the current
     * word.
     */
    private void writeEnglish(String result, String uuid) {
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(result, "2", uuid, "1").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                // Only a scalar equal to "200" counts as correct; any other value, including null,
                // is treated as a wrong answer.
                if ("200".equals(baseScalarResponse.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    check.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    // The label and the correct word get separate colours. The typed letters are
                    // then reset with refresh while the learner's answer stays shown above, and
                    // check keeps 检查 so the word can be tried again.
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder("正确答案: ")
                            .setForegroundColor(ResUtils.getColor(R.color.color33)).append(wordEntities.get(wordIndex).getEnglish()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676)).create();
                    answerView.setText("你的答案: " + inputEnglishView.getPassword());
                    confirmAnswerView.setText(builder);
                    inputEnglishView.refresh();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is shown exactly like a wrong answer. In this mode no word is
                // added to the error list.
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputEnglishView.getPassword());
                SpannableStringBuilder builder = SpannableStringUtils.getBuilder("正确答案: ")
                        .setForegroundColor(ResUtils.getColor(R.color.color33)).append(wordEntities.get(wordIndex).getEnglish()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676)).create();
                inputEnglishView.refresh();
                confirmAnswerView.setText(builder);
            }
        });
    }

    /**
     * Unlike writeEnglish, this shows the loading dialog and dismisses it in both callbacks. Every
     * wrong or failed attempt records the word in StudyManager's error list.
     */
    private void writeChinese(String result, String uuid) {
        showLoadingDialog();
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(result, "1", uuid, "1").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                dismissLoadingDialog();
                if ("200".equals(baseScalarResponse.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    chineseCheck.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    answerView.setText("你的答案: " + inputChineseView.getText());
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder("正确答案: ")
                            .setForegroundColor(ResUtils.getColor(R.color.color33)).append(wordEntities.get(wordIndex).getChinese()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676)).create();
                    // The input is cleared while the learner's answer stays visible above it, so
                    // the next try starts from an empty field. The label stays 检查 until an answer
                    // is right.
                    inputChineseView.setText("");
                    confirmAnswerView.setText(builder);
                    // Called once per wrong attempt, so a word missed several times is passed to
                    // putErrorWordList several times.
                    StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request counts as a miss: the correct answer is shown and the word is
                // recorded for the replay round.
                dismissLoadingDialog();
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputChineseView.getText());
                SpannableStringBuilder builder = SpannableStringUtils.getBuilder("正确答案: ")
                        .setForegroundColor(ResUtils.getColor(R.color.color33)).append(wordEntities.get(wordIndex).getChinese()).setForegroundColor(ResUtils.getColor(R.color.col_FE7676)).create();
                inputChineseView.setText("");
                confirmAnswerView.setText(builder);
                StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
            }
        });
    }

    private void speak(String english) {
        // Both writeEnglish and writeChinese route the current word's English form through here to
        // AliManager's play.
        AliManager.getInstance().play(english);
    }
}
