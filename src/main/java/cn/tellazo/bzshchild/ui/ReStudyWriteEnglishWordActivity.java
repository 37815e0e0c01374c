/*
 * Runs a review pass over the words that StudyManager holds. For each word it loads candidate
 * Chinese keys and the word's details from the server, shows a prompt, and checks the learner's
 * answer with the spelling request. The text on each check button is also its state: "检查" submits
 * the answer and "下一个" moves wordIndex forward through wordEntities, and handlerResult resets the
 * screen each time a new word loads. In the English mode, every wrong or failed check adds the
 * word to StudyManager's local error list. After the last word, a non-empty list becomes the next
 * pass; an empty one closes this screen and opens ReStudyWriteChineseWordActivity. Speech goes
 * through AliManager, which is started in initComponents and released in onDestroy.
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
 * The layout holds two keyboards: letter keys for spelling and a list of Chinese candidate keys.
 * isWriteEnglish decides which keyboard handlerResult shows for each loaded word.
 */
public class ReStudyWriteEnglishWordActivity extends BaseActivity<EmptyPresenter> {

    private ImageView closeView;
    private HorizontalProgressView progressView;
    private ChineseKeyAdapter keyAdapter;
    private ImportTextView wordChineseView;
    private CustomerPassword inputEnglishView;
    private EditText inputChineseView;
    private RecyclerView chinesekeyList;
    /**
     * Position in wordEntities of the word on screen. Only the two check buttons and wordNotLoaded
     * change it, so after the first word fails to load it is -1 until 下一个 raises it to 0 again.
     */
    private int wordIndex = 0;
    /**
     * Chooses the layout that handlerResult builds and whether 检查 on the letter keyboard submits
     * anything; true shows the Chinese meaning and asks for the English spelling.
     */
    private boolean isWriteEnglish = true;
    /**
     * When true, the next press of the case key lowers all letter keys. initKeyboard presses it
     * once itself, so the screen starts with lowercase letters and this field false.
     */
    private boolean isUpper = true;
    private TextView change;
    private TextView delete;
    /**
     * The 26 letter keys in keyboard order. A tap sends the key's current text, so the typed case
     * follows what is displayed.
     */
    private List<TextView> keys = new ArrayList<>();
    private ImageView successView;
    private TextView answerView;
    private TextView check;
    private TextView title;
    private TextView chineseCheck;
    private TextView chineseDelete;
    private View chineseKeyView;
    private View englishKeyView;
    private TextView wordEnglishView;
    private TextView confirmAnswerView;
    private TextView wordSexView;
    private TextView englishTypeView;
    private TextView firstExampleView;
    private TextView secondExampleView;
    private TextView englishPrefixView;

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initComponents() {

        // The speech player is set up before initKeyboard requests the first word, because loading
        // a word in the Chinese-meaning mode plays it at once.
        AliManager.getInstance().onCreate();
        initKeyboard();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliManager.getInstance().onDestroy();
    }

    /**
     * Binds every view, wires both keyboards and both check buttons, then fills wordEntities from
     * StudyManager and loads index 0. StudyManager must supply at least one word, because get(0)
     * runs at once. The listeners read wordEntities and wordIndex only when tapped, so they see
     * each later pass's list.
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
        // Each adapter row carries up to three candidate strings, matching the rows that
        // fetchWordInfo packs.
        keyAdapter = new ChineseKeyAdapter(R.layout.item_chinese_key);
        chinesekeyList.setLayoutManager(new RxLinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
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

        // The punctuation keys append their own label text to the Chinese input, the same way
        // candidate keys do.
        TextView keyShenglue = findViewById(R.id.chinese_key_shenglue);
        keyShenglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String origin = inputChineseView.getText().toString();
                inputChineseView.setText(origin + keyShenglue.getText().toString());
            }
        });
        TextView keyQuestion = findViewById(R.id.chinese_key_question);
        keyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String origin = inputChineseView.getText().toString();
                inputChineseView.setText(origin + keyQuestion.getText().toString());
            }
        });
        // Closing goes through onBackPressed, so the close icon and the back key both show
        // CloseDialog instead of leaving directly.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        keyAdapter.setOnKeyClickListener(new ChineseKeyAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(String key) {
                String origin = inputChineseView.getText().toString();
                inputChineseView.setText(origin + key);
            }
        });
        // Removes one char from the end. deleteCharAt drops a single UTF-16 unit, so one common
        // Chinese character is removed per tap, and an empty field is left untouched.
        chineseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String origin = inputChineseView.getText().toString();
                if (StringUtils.isEmpty(origin)) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(origin);
                builder.deleteCharAt(origin.length() - 1);
                inputChineseView.setText(builder.toString());
            }
        });

        // Flips the case of all 26 letter keys. The label then names the case the next press
        // gives, for example "大写" while the letters are lowercase.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView textView : keys) {
                    String origin = textView.getText().toString();
                    textView.setText(isUpper ? origin.toLowerCase() : origin.toUpperCase());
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
        // Runs the same toggle once at setup: with isUpper true, the letters become lowercase, the
        // key reads "大写" and isUpper ends false. A later tap on the case key therefore raises
        // them.
        for (TextView textView : keys) {
            String origin = textView.getText().toString();
            textView.setText(isUpper ? origin.toLowerCase() : origin.toUpperCase());
        }
        if (isUpper) {
            change.setText("大写");
            isUpper = false;
        } else {
            change.setText("小写");
            isUpper = true;
        }

        // Each letter key appends its displayed text to inputEnglishView, so typed letters follow
        // the current case.
        for (TextView key : keys) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String letter = ((TextView) v).getText().toString();
                    inputEnglishView.add(letter);
                }
            });
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEnglishView.delete();
            }
        });

        // Wires the Chinese check button before the first word is requested, so both buttons are
        // live once handlerResult shows either keyboard.
        initChineseKey();
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下一个 is set only after a correct answer or a failed load. Any other text,
                // normally 检查, means the tap submits the current answer.
                if (check.getText().equals("下一个")) {
                    // The last word of the pass decides between a repeat pass and leaving this
                    // screen.
                    if (wordIndex == wordEntities.size() - 1) {
                        if (!StudyManager.getInstance().getLocalErrorList().isEmpty()) {
                            // Starts a repeat pass over the words answered wrong. For example, 10
                            // words with 3 wrong give a new list of 3, and the progress bar
                            // restarts at 1 of 3.
                            wordIndex = 0;
                            wordEntities.clear();
                            wordEntities.addAll(StudyManager.getInstance().getLocalErrorList());
                            // Clearing the stored list after copying it means mistakes made in the
                            // new pass are collected afresh, so the loop ends once a pass has no
                            // errors.
                            StudyManager.getInstance().clearErrorWordList();
                            confirmAnswerView.setVisibility(View.INVISIBLE);
                            answerView.setVisibility(View.INVISIBLE);
                            check.setText("检查");
                            chineseCheck.setText("检查");
                            successView.setVisibility(View.INVISIBLE);
                            fetchWordInfo(wordEntities.get(wordIndex).getUuid());

                        } else {
                            // With no wrong words left, this screen closes and the Chinese-writing
                            // review screen opens next.
                            finish();
                            ActivityUtils.startActivity(ReStudyWriteChineseWordActivity.class);
                        }
                    } else {
                        // The feedback views are hidden before the request, so the previous word's
                        // answer does not stay visible while the next word loads. If that load
                        // fails, wordNotLoaded steps the index back.
                        wordIndex++;
                        confirmAnswerView.setVisibility(View.INVISIBLE);
                        answerView.setVisibility(View.INVISIBLE);
                        check.setText("检查");
                        chineseCheck.setText("检查");
                        successView.setVisibility(View.INVISIBLE);
                        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                    }
                } else {
                    if(isWriteEnglish){//true是英文
                        // The typed letters are sent together with the uuid of the word at
                        // wordIndex; writeEnglish shows the result.
                        writeEnglish(inputEnglishView.getPassword(), wordEntities.get(wordIndex).getUuid());
                    }
                }
            }
        });

        // The first pass uses StudyManager's word list; later passes replace this list with the
        // error words in the check listener.
        wordEntities.addAll(StudyManager.getInstance().getWordEntity());
        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
    }



    /**
     * Requests the gold reward, then shows the restudy success dialog on both success and failure,
     * so a failed reward call still ends the session. The dialog goes on the top activity's
     * fragment manager.
     */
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
     * Wires the Chinese check button, which uses the same 检查/下一个 text state as the English one but
     * has no repeat pass over errors.
     */
    private void initChineseKey() {
        chineseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chineseCheck.getText().equals("下一个")) {
                    // On the last word the pass ends through complete(), without consulting the
                    // error list.
                    if (wordIndex == wordEntities.size() - 1) {
                        // 完成学习
                        complete();
                    } else {
                        wordIndex++;
                        confirmAnswerView.setVisibility(View.INVISIBLE);
                        answerView.setVisibility(View.INVISIBLE);
                        successView.setVisibility(View.INVISIBLE);
                        fetchWordInfo(wordEntities.get(wordIndex).getUuid());
                    }
                } else {
                    // The whole text of the Chinese input is sent as the answer for the word at
                    // wordIndex.
                    writeChinese(inputChineseView.getText().toString(), wordEntities.get(wordIndex).getUuid());
                }
            }
        });
    }

    /**
     * Words of the current pass, read by index everywhere. Moving to a repeat pass clears and
     * refills this same list, so handlers that hold a reference see the new words.
     */
    List<WordEntity> wordEntities = new ArrayList<>();

    /**
     * A word that did not load is shown as an error and the index steps back, so 下一个 asks for
     * it again.
     */
    private void wordNotLoaded(Throwable throwable) {
        // The toast shows the message that ExceptionHandle derives from the failure.
        showToast(ExceptionHandle.handleException(throwable).getMsg());
        // Tapping 下一个 afterwards adds one back, so the same word is requested again. For example,
        // a failure at index 4 leaves 3, and the tap returns to 4.
        wordIndex--;
        check.setText("下一个");
        chineseCheck.setText("下一个");
    }

    /**
     * Two chained requests: first the candidate Chinese keys, then the word details. The loading
     * dialog stays up until the second one ends. If the first fails, the word details are not
     * requested and the previous word stays on screen. A failure is shown and steps the index
     * back, so 下一个 asks for the word again.
     */
    private void fetchWordInfo(String uuid) {
        showLoadingDialog();
        StudyManagerServiceFactory.chineseWord(uuid).subscribe(new Consumer<BaseListResponse<String>>() {
            @Override
            public void accept(BaseListResponse<String> result) throws Exception {
                List<ChineseKeyEntity> list = new ArrayList<>();
                // The log tag includes the uuid, so each word's key response can be told apart.
                Log.d("key:" + uuid, JSON.toJSONString(result));
                List<String> data = result.getData();
                // Candidates are packed three per row. A leftover of one or two fills one final row
                // padded with "". 0 items give an empty list.
                int count = data.size();
                // For example, 7 candidates give fullRows 2 (items 0 to 5) and remainder 1, so a
                // third row holds item 6 plus two "" cells.
                int remainder = count%3;
                int fullRows = count/3;
                for (int j = 0; j < fullRows; j++){
                    ChineseKeyEntity entity = new ChineseKeyEntity();
                    entity.setChinese1(data.get(j*3));
                    entity.setChinese2(data.get(j*3+1));
                    entity.setChinese3(data.get(j*3+2));
                    list.add(entity);
                }
                ChineseKeyEntity entity = new ChineseKeyEntity();
                if (remainder == 1){
                    entity.setChinese1(data.get(fullRows*3));
                    entity.setChinese2("");
                    entity.setChinese3("");
                }
                if (remainder == 2){
                    entity.setChinese1(data.get(fullRows*3));
                    entity.setChinese2(data.get(fullRows*3+1));
                    entity.setChinese3("");
                }
                // With remainder 0, the spare entity is dropped, so an exact multiple of three
                // adds no padded row.
                if (remainder != 0) {
                    list.add(entity);
                }

                // The keys are shown before the details request. If that request fails, the new
                // keys stay while the previous word's text remains on screen.
                refreshChineseKey(list);
                StudyManagerServiceFactory
                        .wordInfo(uuid)
                        .subscribe(new Consumer<BaseResponse<WordInfoEntity>>() {
                                       @Override
                                       public void accept(BaseResponse<WordInfoEntity> result) throws Exception {
                                           // The loading dialog is closed here; handlerResult
                                           // closes it again, and that second call is harmless to
                                           // the flow.
                                           dismissLoadingDialog();
                                           handlerResult(result);
                                       }
                                   },
                                new Consumer<Throwable>() {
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

    /**
     * Back never leaves directly; CloseDialog is shown on the top activity's fragment manager.
     */
    @Override
    public void onBackPressed() {
        new CloseDialog().show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(),"");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is requested only when another orientation is set, and before the base class's
        // onCreate runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Prepares the screen for a newly loaded word. It resets both check buttons to 检查, empties the
     * Chinese input and hands the English word to inputEnglishView in both modes. It then fills
     * the prompt and example views for the mode isWriteEnglish selects, and finally sets word
     * class and progress.
     */
    private void handlerResult(BaseResponse<WordInfoEntity> result) {
        dismissLoadingDialog();
        Log.d("WriteEnglishWord", JSON.toJSONString(result));
        check.setText("检查");
        chineseCheck.setText("检查");
        inputChineseView.setText("");
        inputEnglishView.setVisibility(View.GONE);
        // inputEnglishView gets the word before either branch, but stays hidden until the English
        // branch shows it.
        inputEnglishView.setWord(result.getData().getEnglish());
        if (!isWriteEnglish) {
            title.setText("选取中文释义");
            chineseKeyView.setVisibility(View.VISIBLE);
            englishKeyView.setVisibility(View.INVISIBLE);
            inputChineseView.setVisibility(View.VISIBLE);
            inputEnglishView.setVisibility(View.GONE);
            inputEnglishView.setWord(result.getData().getEnglish());
            wordChineseView.setText("");
            wordEnglishView.setText(result.getData().getEnglish());
            englishPrefixView.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(result.getData().getEnglishRemark())){
                englishPrefixView.setText("");
            } else {
                // An English remark R is shown as "(R)", and an empty remark clears the prefix.
                englishPrefixView.setText("(" + result.getData().getEnglishRemark() + ")");
            }
            String pronunciation = "";
            if (!StringUtils.isEmpty(result.getData().getPronunciation())){
                // Line breaks are stripped from the pronunciation. A value made only of line
                // breaks becomes empty, so the 音标 label is cleared instead of shown blank.
                pronunciation = result.getData().getPronunciation().replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)","");
            }
            if (!StringUtils.isEmpty(pronunciation)){
                englishTypeView.setText("音标：" + pronunciation);
            } else {
                englishTypeView.setText("");
            }
            if (!StringUtils.isEmpty(result.getData().getChineseExample1())){
                firstExampleView.setText("1. " + result.getData().getChineseExample1());
            } else {
                firstExampleView.setText("");
            }
            if (!StringUtils.isEmpty(result.getData().getChineseExample2())){
                secondExampleView.setText("2. " + result.getData().getChineseExample2());
            } else {
                secondExampleView.setText("");
            }

            // In this mode the English word is spoken as soon as it loads, since it is the prompt.
            AliManager.getInstance().play(wordEnglishView.getText().toString());
        } else {
            title.setText("拼写英文单词");
            chineseKeyView.setVisibility(View.INVISIBLE);
            englishKeyView.setVisibility(View.VISIBLE);
            inputChineseView.setVisibility(View.GONE);
            inputEnglishView.setVisibility(View.VISIBLE);
            // The previous word's typed letters are cleared before the new word is set, so input
            // starts empty for every word.
            inputEnglishView.clear();
            inputEnglishView.setWord(result.getData().getEnglish());
            if (StringUtils.isEmpty(result.getData().getChineseRemark())){
                wordChineseView.setPrefix("");
            } else {
                // A Chinese remark R becomes the prefix "(R)" in front of the meaning.
                wordChineseView.setPrefix("(" + result.getData().getChineseRemark() + ")");
            }
            wordChineseView.setText(result.getData().getChinese());
            // The English text stays empty in this mode, because it is the answer the learner must
            // type.
            wordEnglishView.setText("");
            englishPrefixView.setVisibility(View.INVISIBLE);
            englishTypeView.setText("");
            if (!StringUtils.isEmpty(result.getData().getEnglishExample1())){
                firstExampleView.setText("1. " + result.getData().getEnglishExample1());
            } else {
                firstExampleView.setText("");
            }
            if (!StringUtils.isEmpty(result.getData().getEnglishExample2())){
                secondExampleView.setText("2. " + result.getData().getEnglishExample2());
            } else {
                secondExampleView.setText("");
            }
        }
        if (!StringUtils.isEmpty(result.getData().getCharacter())){
            wordSexView.setText("词性：" + result.getData().getCharacter());
        } else {
            wordSexView.setText("");
        }
        // The progress bar is 1-based: wordIndex 0 in a 10-word pass shows 1 of 10.
        progressView.init(R.color.color_30C648, wordIndex + 1, wordEntities.size());
    }

    /**
     * The adapter's data is replaced as a whole, so the previous word's candidates disappear.
     */
    private void refreshChineseKey(List<ChineseKeyEntity> list) {
        Log.d("refreshChineseKey", JSON.toJSONString(list));
        keyAdapter.setNewData(list);
    }

    /**
     * Speaks the correct English word as soon as the answer is submitted, before the server
     * replies. No loading dialog is shown here, unlike writeChinese.
     */
    private void writeEnglish(String answer, String uuid) {
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(answer,"2",uuid,"2").subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                // A scalar of "200" counts as correct: the success mark appears and the button
                // switches to 下一个.
                if ("200".equals(baseScalarResponse.getScalar())) {
                    successView.setVisibility(View.VISIBLE);
                    check.setText("下一个");
                    answerView.setVisibility(View.INVISIBLE);
                    confirmAnswerView.setVisibility(View.INVISIBLE);
                } else {
                    // A wrong answer keeps the button on 检查, so the learner can retry. Every wrong
                    // try puts the word into the error list again and refreshes the input view.
                    answerView.setVisibility(View.VISIBLE);
                    confirmAnswerView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder build = SpannableStringUtils
                            .getBuilder("正确答案: ")
                            .setForegroundColor(ResUtils.getColor(R.color.color33))
                            .append(wordEntities.get(wordIndex).getEnglish())
                            .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                            .create();
                    answerView.setText("你的答案: " + inputEnglishView.getPassword());
                    confirmAnswerView.setText(build);
                    inputEnglishView.refresh();
                    StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
                }
            }
        }, new Consumer<Throwable>() {
            // A failed request is handled as a wrong answer, so the word also goes into the error
            // list.
            @Override
            public void accept(Throwable throwable) throws Exception {
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputEnglishView.getPassword());
                SpannableStringBuilder build = SpannableStringUtils
                        .getBuilder("正确答案: ")
                        .setForegroundColor(ResUtils.getColor(R.color.color33))
                        .append(wordEntities.get(wordIndex).getEnglish())
                        .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                        .create();

                inputEnglishView.refresh();
                confirmAnswerView.setText(build);
                StudyManager.getInstance().putErrorWordList(wordEntities.get(wordIndex));
            }
        });
    }

    /**
     * Submits the Chinese answer behind a loading dialog. It differs from writeEnglish in that
     * wrong answers are not added to the error list, and the input is cleared after each wrong
     * check.
     */
    private void writeChinese(String answer, String uuid) {
        showLoadingDialog();
        speak(wordEntities.get(wordIndex).getEnglish());
        StudyManagerServiceFactory.spelling(answer,"1",uuid,"2").subscribe(new Consumer<BaseScalarResponse>() {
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
                    // The typed text is read into answerView here, before the input is cleared
                    // below.
                    answerView.setText("你的答案: " + inputChineseView.getText());

                    SpannableStringBuilder build = SpannableStringUtils
                            .getBuilder("正确答案: ")
                            .setForegroundColor(ResUtils.getColor(R.color.color33))
                            .append(wordEntities.get(wordIndex).getChinese())
                            .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                            .create();

                    inputChineseView.setText("");
                    confirmAnswerView.setText(build);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request shows the same feedback as a wrong answer, and the button stays
                // on 检查 so the learner can retry.
                dismissLoadingDialog();
                answerView.setVisibility(View.VISIBLE);
                confirmAnswerView.setVisibility(View.VISIBLE);
                answerView.setText("你的答案: " + inputChineseView.getText());


                SpannableStringBuilder build = SpannableStringUtils
                        .getBuilder("正确答案: ")
                        .setForegroundColor(ResUtils.getColor(R.color.color33))
                        .append(wordEntities.get(wordIndex).getChinese())
                        .setForegroundColor(ResUtils.getColor(R.color.col_FE7676))
                        .create();
                inputChineseView.setText("");
                confirmAnswerView.setText(build);
            }
        });
    }

    /**
     * Every spoken word goes through the shared AliManager player that initComponents starts.
     */
    private void speak(String text) {
        AliManager.getInstance().play(text);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_english_word;
    }
}
