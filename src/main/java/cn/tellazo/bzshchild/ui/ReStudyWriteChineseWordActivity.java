/*
 * Runs a re-study round over the words held by StudyManager, one word at a time. initComponents
 * starts the audio manager and calls initKeyboard, which wires the on-screen Chinese and English
 * keyboards, copies the word list and loads the first word through fetchWordInfo. That method
 * loads the key candidates and then the word details, which handlerResult puts on screen. The
 * check buttons submit the typed answer through writeChinese or writeEnglish, and a correct answer
 * turns the button into 下一个 so the next press advances wordIndex. Chinese answers judged wrong go
 * into StudyManager's error list, and after the last word those words start a new round; with no
 * errors left, complete() claims the reward and shows the success dialog.
 */
package cn.tellazo.bzshchild.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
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

/**
 * Uses EmptyPresenter, so every request on this screen is made directly through
 * StudyManagerServiceFactory and handled in the callbacks below.
 */
public class ReStudyWriteChineseWordActivity extends BaseActivity<EmptyPresenter> {
    private HorizontalProgressView progressView;
    private ImportTextView wordChineseView;
    private ImageView closeView;
    private View chineseKeyView;
    private View englishKeyView;
    /**
     * chineseCheck's label doubles as state: "检查" submits the Chinese answer and "下一个" moves on.
     */
    private TextView chineseCheck, chineseDelete;
    private TextView wordSexView, title;
    private EditText inputChineseView;
    private ImageView successView;
    private TextView answerView, confirmAnswerView;
    private TextView wordEnglishView, englishPrefixView, englishTypeView;
    private RecyclerView chinesekeyList;
    private ChineseKeyAdapter keyAdapter;
    private TextView firstExampleView, secondExampleView;

    private TextView change, delete;
    /**
     * Collects the letters typed on the English keys; its getPassword value is the spelled answer
     * sent by writeEnglish and echoed back when the answer is wrong.
     */
    private CustomerPassword inputEnglishView;
    private TextView check;

    /**
     * Position of the current word in wordEntities. It can drop to -1 for a moment when the first
     * word fails to load, and the next 下一个 press raises it back.
     */
    private int wordIndex = 0;
    /**
     * Picks the mode that handlerResult shows. It starts false and is not reassigned in this
     * class, so the Chinese-meaning mode is the one shown and the English check button never
     * submits.
     */
    private boolean isWriteEnglish = false;
    /**
     * Starts true only so that the setup block in initKeyboard can run the same toggle as one
     * press of the change key. After that block, it is true exactly when the letter labels are
     * uppercase.
     */
    private boolean isUpper = true;

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    /**
     * The 26 letter keys, added in keyboard row order. Both case toggles and the typing listener
     * walk this list.
     */
    private List<TextView> keys = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is requested only when it is not already the requested orientation, and before
        // super.onCreate runs the base setup.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // The layout holds both the Chinese and the English keyboard; handlerResult makes one
        // visible and hides the other for each word.
        return R.layout.activity_write_english_word;
    }

    @Override
    protected void initComponents() {
        // The audio manager is started before initKeyboard because initKeyboard triggers the first
        // word load, whose handler plays the word.
        AliManager.getInstance().onCreate();
        initKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, pairing the start in initComponents.
        AliManager.getInstance().onDestroy();
    }

    /**
     * Binds every view, attaches the key listeners, sets the initial letter case, wires both check
     * buttons, and finally copies the word list and loads the first word. The fetch comes last so
     * that all views it updates are already bound.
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
        successView = findViewById(R.id.iv_success);
        answerView = findViewById(R.id.tv_answer);
        confirmAnswerView = findViewById(R.id.tv_confirm_answer);
        wordEnglishView = findViewById(R.id.tv_english_word);
        englishPrefixView = findViewById(R.id.tv_english_prefix);
        englishTypeView = findViewById(R.id.tv_english_type);
        chinesekeyList = findViewById(R.id.rl_chinese_key_list);
        keyAdapter = new ChineseKeyAdapter(R.layout.item_chinese_key);
        // The candidate keys scroll horizontally in one row, one ChineseKeyEntity per item as
        // built in fetchWordInfo.
        chinesekeyList.setLayoutManager(new RxLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chinesekeyList.setAdapter(keyAdapter);
        firstExampleView = findViewById(R.id.tv_example_first);
        secondExampleView = findViewById(R.id.tv_example_second);


        change = findViewById(R.id.key_change);
        delete = findViewById(R.id.key_delete);
        inputEnglishView = findViewById(R.id.et_english_view);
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

        TextView keyShenglue = findViewById(R.id.chinese_key_shenglue);
        // The key's own label is the character that gets appended to the Chinese answer.
        keyShenglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = inputChineseView.getText().toString();
                // The whole text is rebuilt from the current string, so the appended character
                // always lands at the end, whatever the cursor position.
                inputChineseView.setText(string + keyShenglue.getText().toString());
            }
        });
        TextView keyQuestion = findViewById(R.id.chinese_key_question);
        keyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = inputChineseView.getText().toString();
                inputChineseView.setText(string + keyQuestion.getText().toString());
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A tapped candidate appends its text to the Chinese answer, the same way as the two fixed
        // keys above.
        keyAdapter.setOnKeyClickListener(new ChineseKeyAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(String text) {
                String string = inputChineseView.getText().toString();
                inputChineseView.setText(string + text);
            }
        });

        chineseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = inputChineseView.getText().toString();
                // Pressing delete on an empty answer does nothing.
                if (StringUtils.isEmpty(string)) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(string);
                // Removes only the last char of the string, so one press takes off one UTF-16
                // unit.
                stringBuilder.deleteCharAt(string.length() - 1);
                inputChineseView.setText(stringBuilder.toString());
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label is converted from its current text, so the labels and isUpper must
                // stay in step; this listener and the setup block below are the only places that
                // change either.
                for (TextView textView : keys) {
                    String text = textView.getText().toString();
                    textView.setText(isUpper ? text.toLowerCase() : text.toUpperCase());
                }
                // The button shows the case the next press will switch to: 大写 while the labels are
                // lowercase, 小写 while they are uppercase.
                if (isUpper) {
                    change.setText("大写");
                    isUpper = false;
                } else {
                    change.setText("小写");
                    isUpper = true;
                }
            }
        });
        //初始化一下大小写
        for (TextView textView : keys) {
            String text = textView.getText().toString();
            textView.setText(isUpper ? text.toLowerCase() : text.toUpperCase());
        }

        // Starting from isUpper true, the loop above lowercases every label and this block sets
        // the button to 大写 and isUpper to false, the same effect as one press of change.
        if (isUpper) {
            change.setText("大写");
            isUpper = false;
        } else {
            change.setText("小写");
            isUpper = true;
        }
        for (TextView textView : keys) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String string = ((TextView) v).getText().toString();
                    // The typed letter is the label text, so it carries whatever case the keyboard
                    // currently shows.
                    inputEnglishView.add(string);
                }
            });
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEnglishView.delete();
            }
        });
        // Wires the Chinese check button before the first word loads, so the button is live once
        // the key candidates appear.
        initChineseKey();
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as state. "下一个" is set after a correct spelling or a word
                // that failed to load, and handlerResult resets it to "检查" whenever a new word loads.
                if (check.getText().equals("下一个")) {
                    // On the last word the round ends through complete(); this button does not
                    // start a round of error words the way chineseCheck does.
                    if (wordIndex == wordEntities.size() - 1) {
                        complete();
                    } else {
                        // Both labels are reset here, and handlerResult resets them again once the
                        // new word arrives.
                        wordIndex++;
                        confirmAnswerView.setVisibility(View.INVISIBLE);
                        answerView.setVisibility(View.INVISIBLE);
                        check.setText("检查");
                        chineseCheck.setText("检查");
                        successView.setVisibility(View.INVISIBLE);
                        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                    }
                } else {
                    // Submits only in English mode; otherwise a press while the label reads "检查"
                    // does nothing.
                    if (isWriteEnglish) {
                        writeEnglish(inputEnglishView.getPassword(), wordEntities.get(wordIndex).getUuid());
                    }
                }
            }
        });

        // Works on a copy of StudyManager's words, so the restart in initChineseKey can clear and
        // refill this list on its own.
        wordEntities.addAll(StudyManager.getInstance().getWordEntity());
        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
    }

    /**
     * Claims the round's reward and then shows the success dialog marked as a re-study. The dialog
     * is shown whether or not the reward request succeeds, so a failed request does not block the
     * end of the round.
     */
    private void complete() {
        showLoadingDialog();
        StudyManagerServiceFactory.winGold("2").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                dismissLoadingDialog();
                StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                studySuccessDialog.setIsRestudy(true);
                // The dialog goes on the fragment manager of the top activity as reported by
                // ActivityUtils, not necessarily on this activity's own manager.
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
     * Sets up the Chinese check button. A submit sends the typed meaning to writeChinese, and 下一个
     * advances. On the last word it either starts a new round from the stored error words or ends
     * through complete().
     */
    private void initChineseKey() {
        chineseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same state rule as the English check button: "下一个" appears
                // after a correct answer or a word that failed to load.
                if (chineseCheck.getText().equals("下一个")) {
                    if (wordIndex == wordEntities.size() - 1) {
                        //进行重学
                        if (!StudyManager.getInstance().getLocalErrorList().isEmpty()) {
                            // Starts a new round made only of the words answered wrongly. For
                            // example, 10 words with 3 wrong give a round of those 3, and the
                            // progress bar restarts at 1/3.
                            wordIndex = 0;
                            wordEntities.clear();
                            wordEntities.addAll(StudyManager.getInstance().getLocalErrorList());
                            // The stored list is emptied only after it has been copied, so wrong
                            // answers in the new round refill it from empty. The round repeats
                            // until a pass ends with no errors.
                            StudyManager.getInstance().clearErrorWordList();
                            confirmAnswerView.setVisibility(View.INVISIBLE);
                            answerView.setVisibility(View.INVISIBLE);
                            check.setText("检查");
                            chineseCheck.setText("检查");
                            successView.setVisibility(View.INVISIBLE);
                            fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                        } else {
                            complete();
                        }
                    } else {
                        // Unlike the restart branch, this branch leaves both labels as they are;
                        // handlerResult turns them back to "检查" when the next word loads, and
                        // wordNotLoaded keeps them at "下一个" if it fails.
                        wordIndex++;
                        confirmAnswerView.setVisibility(View.INVISIBLE);
                        answerView.setVisibility(View.INVISIBLE);
                        successView.setVisibility(View.INVISIBLE);
                        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                    }
                } else {
                    // The answer is the raw text of the input box, judged by the server for the
                    // current word's uuid.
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
        // Example: a failed load at index 3 sets it to 2, and 下一个 then raises it back to 3 and
        // asks for the same word. A failure at index 0 gives -1, and the next press raises it to
        // 0.
        wordIndex--;
        check.setText("下一个");
        chineseCheck.setText("下一个");
    }

    /**
     * Loads the word's Chinese key candidates and then its details. The detail request starts only
     * after the candidate request succeeds, so the key row is refreshed before the word is shown.
     * The loading dialog stays up until the second request ends. If either request fails, the
     * dialog is dismissed, the error is shown, the previous word stays on screen and the index
     * steps back, so 下一个 asks for the word again.
     */
    private void fetchWordInfo(final String uuid) {
        showLoadingDialog();
        StudyManagerServiceFactory.chineseWord(uuid).subscribe(new Consumer<BaseListResponse<String>>() {
            @Override
            public void accept(BaseListResponse<String> response) throws Exception {

                List<ChineseKeyEntity> data = new ArrayList<>();

                Log.d("key:" + uuid, JSON.toJSONString(response));
                List<String> datas = response.getData();
                // Candidates are packed three per key entity. A leftover of one or two fills one
                // final entity padded with "". An empty list gives no entities.
                int remainder = datas.size() % 3;
                int fullRows = datas.size() / 3;

                // Example: 7 candidates give fullRows 2 and remainder 1, so the entities are
                // [0,1,2], [3,4,5] and [6,"",""].
                for (int index = 0; index < fullRows; index++) {
                    ChineseKeyEntity keyEntity = new ChineseKeyEntity();
                    keyEntity.setChinese1(datas.get(index * 3));
                    keyEntity.setChinese2(datas.get(index * 3 + 1));
                    keyEntity.setChinese3(datas.get(index * 3 + 2));
                    data.add(keyEntity);
                }

                ChineseKeyEntity keyEntity = new ChineseKeyEntity();
                if (remainder == 1) {
                    keyEntity.setChinese1(datas.get(fullRows * 3));
                    keyEntity.setChinese2("");
                    keyEntity.setChinese3("");
                }
                if (remainder == 2) {
                    keyEntity.setChinese1(datas.get(fullRows * 3));
                    keyEntity.setChinese2(datas.get(fullRows * 3 + 1));
                    keyEntity.setChinese3("");
                }
                if (remainder != 0) {
                    data.add(keyEntity);
                }

                // The candidate row is replaced before the detail request starts, so the new keys
                // may show while the details are still loading.
                refreshChineseKey(data);
                StudyManagerServiceFactory.wordInfo(uuid).subscribe(new Consumer<BaseResponse<WordInfoEntity>>() {
                    @Override
                    public void accept(BaseResponse<WordInfoEntity> wordInfoEntityBaseResponse) throws Exception {
                        // The loading dialog from the start of fetchWordInfo is dismissed here;
                        // handlerResult dismisses it again.
                        dismissLoadingDialog();
                        handlerResult(wordInfoEntityBaseResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("keyError" + uuid, ExceptionHandle.handleException(throwable).getMsg());
                        // A detail failure is handled like a candidate failure, except that the
                        // candidate row already shows the new word's keys.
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
        // Back never closes the screen directly; it opens CloseDialog on the top activity's
        // fragment manager, and the close icon routes here too.
        new CloseDialog().show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The words of the current round; wordIndex points into it and progressView counts against its
     * size.
     */
    List<WordEntity> wordEntities = new ArrayList<>();

    /**
     * Puts a loaded word on screen for the current mode. It also resets both check labels to "检查"
     * and clears the Chinese answer, so every word starts unanswered.
     */
    private void handlerResult(BaseResponse<WordInfoEntity> wordInfoEntityBaseResponse) {
        dismissLoadingDialog();
        Log.d("WriteEnglishWord", JSON.toJSONString(wordInfoEntityBaseResponse));
        check.setText("检查");
        chineseCheck.setText("检查");
        inputChineseView.setText("");

        if (!isWriteEnglish) {
            title.setText("选取中文释义");
            chineseKeyView.setVisibility(View.VISIBLE);
            englishKeyView.setVisibility(View.INVISIBLE);
            inputChineseView.setVisibility(View.VISIBLE);
            inputEnglishView.setVisibility(View.GONE);
            // The English input is hidden in this mode, but it still gets the word, so it stays in
            // step with the current word.
            inputEnglishView.setWord(wordInfoEntityBaseResponse.getData().getEnglish());
            wordChineseView.setText("");
            wordEnglishView.setText(wordInfoEntityBaseResponse.getData().getEnglish());
            englishPrefixView.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getEnglishRemark())) {
                englishPrefixView.setText("");
            } else {
                englishPrefixView.setText("(" + wordInfoEntityBaseResponse.getData().getEnglishRemark() + ")");
            }
            String pro = "";
            if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getPronunciation())) {
                // Removes carriage returns and line feeds, in any combination, so the
                // pronunciation is shown on one line after "音标：".
                pro = wordInfoEntityBaseResponse.getData().getPronunciation().replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
            }
            if (!StringUtils.isEmpty(pro)) {
                englishTypeView.setText("音标：" + pro);
            } else {
                englishTypeView.setText("");
            }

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
            // Plays the English word read back from the view, so the word just shown is the one
            // that is heard.
            AliManager.getInstance().play(wordEnglishView.getText().toString());
        } else {
            title.setText("拼写英文单词");
            chineseKeyView.setVisibility(View.INVISIBLE);
            englishKeyView.setVisibility(View.VISIBLE);
            inputChineseView.setVisibility(View.GONE);
            inputEnglishView.setVisibility(View.VISIBLE);
            // The input is cleared before it gets the new word, so letters typed for the previous
            // word do not carry over.
            inputEnglishView.clear();
            inputEnglishView.setWord(wordInfoEntityBaseResponse.getData().getEnglish());
            if (StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getEnglishRemark())) {
                wordChineseView.setPrefix("");
            } else {
                wordChineseView.setPrefix("(" + wordInfoEntityBaseResponse.getData().getChineseRemark() + ")");
            }
            // In this mode the Chinese meaning is the prompt and all the English fields are
            // emptied, so the word to spell is not shown.
            wordChineseView.setText(wordInfoEntityBaseResponse.getData().getChinese());
            wordEnglishView.setText("");
            englishPrefixView.setVisibility(View.INVISIBLE);
            englishTypeView.setText("");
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
        if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getCharacter())) {
            wordSexView.setText("词性：" + wordInfoEntityBaseResponse.getData().getCharacter());
        } else {
            wordSexView.setText("");
        }
        // Progress counts from 1. For example, wordIndex 0 in a list of 10 shows 1 of 10, and the
        // last word shows 10 of 10.
        progressView.init(R.color.color_30C648, wordIndex + 1, wordEntities.size());
    }

    private void refreshChineseKey(List<ChineseKeyEntity> data) {
        Log.d("refreshChineseKey", JSON.toJSONString(data));
        // Replaces the adapter's whole data set, so candidates from the previous word never
        // remain.
        keyAdapter.setNewData(data);
    }

    /**
     * Plays the word, then sends the spelled answer for checking. The scalar "200" counts as
     * correct and turns the check label to 下一个. Any other scalar, or a failed request, shows both
     * answers and leaves the label at "检查" so the word can be tried again. No loading dialog is
     * shown for this request.
     */
    private void writeEnglish(String answer, String uuid) {
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(answer, "2", uuid, "2").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                //正确
                if ("200".equals(baseScalarResponse.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    check.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    // The label and the correct word are built as separate segments, so each gets
                    // its own foreground colour.
                    SpannableStringBuilder answerString = SpannableStringUtils.getBuilder("正确答案: ")
                            .setForegroundColor(ResUtils.getColor(R.color.color33))
                            .append(wordEntities.get(wordIndex).getEnglish())
                            .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                            .create();
                    // The typed answer is read before refresh() resets the input below, so the
                    // shown answer is the one that was judged.
                    answerView.setText("你的答案: " + inputEnglishView.getPassword());
                    confirmAnswerView.setText(answerString);
                    inputEnglishView.refresh();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is shown like a wrong answer. Neither case adds the word to
                // StudyManager's error list in English mode.
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputEnglishView.getPassword());
                SpannableStringBuilder answerString = SpannableStringUtils.getBuilder("正确答案: ")
                        .setForegroundColor(ResUtils.getColor(R.color.color33))
                        .append(wordEntities.get(wordIndex).getEnglish())
                        .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                        .create();
                inputEnglishView.refresh();
                confirmAnswerView.setText(answerString);
            }
        });
    }

    /**
     * Plays the word and sends the typed meaning for checking, with a loading dialog until the
     * reply arrives. The scalar "200" counts as correct and turns chineseCheck to 下一个. Any other
     * scalar, or a failed request, shows both answers, clears the input and stores the word in
     * StudyManager's error list for the next round.
     */
    private void writeChinese(String answer, String uuid) {
        showLoadingDialog();
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(answer, "1", uuid, "2").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                dismissLoadingDialog();
                //正确
                if ("200".equals(baseScalarResponse.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    chineseCheck.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    answerView.setText("你的答案: " + inputChineseView.getText());
                    SpannableStringBuilder answerString = SpannableStringUtils.getBuilder("正确答案: ")
                            .setForegroundColor(ResUtils.getColor(R.color.color33))
                            .append(wordEntities.get(wordIndex).getChinese())
                            .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                            .create();
                    // The label stays at "检查", so the same word can be answered again right away
                    // with an empty box.
                    inputChineseView.setText("");
                    confirmAnswerView.setText(answerString);
                    // Each wrong submission calls putErrorWordList again, so a word answered
                    // wrongly several times is handed over that many times.
                    StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputChineseView.getText());
                SpannableStringBuilder answerString = SpannableStringUtils.getBuilder("正确答案: ")
                        .setForegroundColor(ResUtils.getColor(R.color.color33))
                        .append(wordEntities.get(wordIndex).getChinese())
                        .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                        .create();
                inputChineseView.setText("");
                confirmAnswerView.setText(answerString);
                // A request failure counts as a wrong answer, so the word is also queued for the
                // next round.
                StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
            }
        });
    }

    /**
     * Pronounces the given text through the shared AliManager, which initComponents starts and
     * onDestroy releases.
     */
    private void speak(String text) {
        AliManager.getInstance().play(text);
    }
}
