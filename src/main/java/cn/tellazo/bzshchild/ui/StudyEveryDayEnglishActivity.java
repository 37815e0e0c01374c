/*
 * Runs a flashcard screen over the word list held by StudyManager, one word at a time, with the
 * index kept in pos. Each word's details are fetched by uuid in fetchWordInfo, stored in
 * currentWord, rendered on the English or Chinese side chosen by isEnglish, and spoken through
 * AliManager. Horizontal flings move pos and fetch again, while single taps flip the already
 * loaded word without a request. Both the fetch callback and the tap handler write the same views
 * from currentWord and pos. An end-of-list layout offers a replay of the current word and a jump
 * to PairActivity.
 */
package cn.tellazo.bzshchild.ui;

import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.basiclib.api.BaseResponse;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.widget.ImportTextView;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.api.StudyManagerServiceFactory;
import cn.tellazo.bzshchild.entity.WordInfoEntity;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.bzshchild.utils.AliManager;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.functions.Consumer;

public class StudyEveryDayEnglishActivity extends BaseActivity<EmptyPresenter> {
    public static final String TAG = "StudyEveryDay";
    /**
     * Index into StudyManager's word list for the card on screen. Swipes, the replay button and
     * the stale-answer check in fetchWordInfo all read it.
     */
    private int pos = 0;
    private TextView wordSexView;
    private ImageView backgraoundView;
    private TextView firstExampleView;
    private TextView secondExampleView;
    private ImportTextView wordView;
    private TextView countView;
    private View soundView;
    private TextView englishWordView;
    private TextView englishSoundView;
    private ImageView imageView;
    private View lastPageLayout;
    // 当前展示的是否为英文单词默认展示英文单词
    private boolean isEnglish = true;
    private View helpLayout;
    /**
     * Stays null until the first fetch answer for the current pos arrives. The tap and touch
     * handlers test for null so that they do nothing before that.
     */
    private WordInfoEntity currentWord;
    private TextView englishWordPrefixView;

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AliManager that initComponents started with onCreate.
        AliManager.getInstance().onDestroy();
    }

    @Override
    protected void initComponents() {
        ImmersionBar.with(this).init();
        // listener is a field initializer, so it already exists when this runs. The detector
        // receives every touch that reaches the activity's onTouchEvent.
        detector = new GestureDetector(this, listener);
        // Started before any word is fetched, because each fetch answer calls speak, which plays
        // through AliManager.
        AliManager.getInstance().onCreate();
        helpLayout = findViewById(R.id.rl_help_layout);
        // The help overlay appears only while the stored flag still holds its default of true. The
        // flag is written false at once, so the overlay shows on the first visit only, even if the
        // user closes the screen without tapping the dismiss button.
        if (SPUtils.getInstance().getBoolean("is_first_english", true)) {
            helpLayout.setVisibility(View.VISIBLE);
            SPUtils.getInstance().put("is_first_english", false);
        }else {
            helpLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rl_help_layout).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView = findViewById(R.id.iv_img);
        lastPageLayout = findViewById(R.id.ll_last_page_layout);
        // Replays the word at the current pos, which is the last word whenever this layout is
        // visible. The replay fetches it again, so the answer redraws the English side and speaks
        // the word.
        findViewById(R.id.tv_reRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新朗读
                isEnglish = true;
                // With a single word, the end layout must stay visible, because no swipe can ever
                // bring it back.
                if (StudyManager.getInstance().getWordEntity().size() != 1) {
                    lastPageLayout.setVisibility(View.GONE);
                }
                fetchWordInfo(StudyManager.getInstance().getWordEntity().get(pos).getUuid());
            }
        });
        backgraoundView = findViewById(R.id.iv_bg);

        // Closes this screen by class and opens the pairing game.
        findViewById(R.id.tiaozhan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(StudyEveryDayEnglishActivity.class);
                ActivityUtils.startActivity(PairActivity.class);
            }
        });

        wordView = findViewById(R.id.word);
        countView = findViewById(R.id.tv_count);
        soundView = findViewById(R.id.iv_sound);
        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliManager.getInstance().play(currentWord.getEnglish());
            }
        });

        // Each touch event replays the word at most once every 2000 ms. Before the first word has
        // loaded nothing plays. Returning true consumes every event on this view.
        soundView.setOnTouchListener(new View.OnTouchListener() {
            // Time of the last replay in milliseconds. Starting at 0 lets the first touch play at
            // once.
            long lastTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentWord == null || System.currentTimeMillis() - lastTime < 2000){
                    return true;
                }
                lastTime = System.currentTimeMillis();
                AliManager.getInstance().play(currentWord.getEnglish());
                return true;
            }
        });

        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliManager.getInstance().play(englishWordView.getText().toString());
            }
        });
        englishWordPrefixView = findViewById(R.id.tv_english_prefix);
        englishWordView = findViewById(R.id.tv_english_word);
        wordSexView = findViewById(R.id.wordSex);
        englishSoundView = findViewById(R.id.tv_english_type);
        firstExampleView = findViewById(R.id.tv_example_first);
        secondExampleView = findViewById(R.id.tv_example_second);

        // A one-word list is already on its last card, so the end layout shows from the start.
        if (StudyManager.getInstance().getWordEntity().size() == 1) {
            lastPageLayout.setVisibility(View.VISIBLE);
        }

        // Guards against an empty list. In that case nothing is fetched and currentWord stays
        // null, so taps and sound touches do nothing.
        if (StudyManager.getInstance().getWordEntity().size() > pos) {
            fetchWordInfo(StudyManager.getInstance().getWordEntity().get(pos).getUuid());
        }
    }

    /**
     * Handles gestures fed in through onTouchEvent. A tap flips the loaded word, and a horizontal
     * fling moves pos by one and fetches the new word.
     */
    GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return super.onDoubleTap(event);
        }

        // A tap flips the card between its English side and its Chinese side, using the already
        // loaded currentWord without a new request. The counter, part of speech and image are
        // refreshed for both sides. Until a word has loaded there is nothing to flip.
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (currentWord == null) {
                return false;
            }

            if (!isEnglish) {
                isEnglish = true;
                wordView.setText("");
                // The font size follows the word's length. For example, "apple" (5 characters)
                // gets 37sp, "butterfly" (9) gets 18sp, and "internationalization" (20) gets 14sp.
                if (currentWord.getEnglish().length() < 9) {
                    englishWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
                } else if (currentWord.getEnglish().length() < 18) {
                    englishWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (currentWord.getEnglish().length() >= 18) {
                    englishWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                englishWordView.setText(currentWord.getEnglish());

                englishWordPrefixView.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(currentWord.getEnglishRemark())) {
                    englishWordPrefixView.setText("");
                } else {
                    englishWordPrefixView.setText("(" + currentWord.getEnglishRemark() + ")");
                }
                // The pronunciation loses every carriage return and line feed, so "/ab/\r\n"
                // becomes "/ab/". An empty or missing value leaves the label blank instead of
                // showing a bare prefix.
                String pronunciation = "";
                if (!StringUtils.isEmpty(currentWord.getPronunciation())) {
                    pronunciation = currentWord.getPronunciation().replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
                }
                if (!StringUtils.isEmpty(pronunciation)) {
                    englishSoundView.setText("音标：" + pronunciation);
                } else {
                    englishSoundView.setText("");
                }
                soundView.setVisibility(View.VISIBLE);
                // The English side shows the Chinese example sentences, and the Chinese side below
                // shows the English ones. Each line is numbered, and an empty example clears its
                // view so nothing from the previous word stays.
                if (!StringUtils.isEmpty(currentWord.getChineseExample1())) {
                    firstExampleView.setText("1. " + currentWord.getChineseExample1());
                } else {
                    firstExampleView.setText("");
                }
                if (!StringUtils.isEmpty(currentWord.getChineseExample2())) {
                    secondExampleView.setText("2. " + currentWord.getChineseExample2());
                } else {
                    secondExampleView.setText("");
                }
            } else {
                // The Chinese side clears the English word, its remark and its phonetics, and
                // hides the sound button.
                isEnglish = false;
                if (StringUtils.isEmpty(currentWord.getChineseRemark())) {
                    // The Chinese remark goes into the ImportTextView prefix in parentheses. It is
                    // cleared when empty so the previous word's remark does not carry over.
                    wordView.setPrefix("");
                } else {
                    wordView.setPrefix("(" + currentWord.getChineseRemark() + ")");
                }
                wordView.setText(currentWord.getChinese());
                englishWordView.setText("");
                englishWordPrefixView.setVisibility(View.GONE);
                englishSoundView.setText("");
                soundView.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(currentWord.getEnglishExample1())) {
                    firstExampleView.setText("1. " + currentWord.getEnglishExample1());
                } else {
                    firstExampleView.setText("");
                }
                if (!StringUtils.isEmpty(currentWord.getEnglishExample2())) {
                    secondExampleView.setText("2. " + currentWord.getEnglishExample2());
                } else {
                    secondExampleView.setText("");
                }
            }
            if (!StringUtils.isEmpty(currentWord.getCharacter())) {
                wordSexView.setText("词性：" + currentWord.getCharacter());
            } else {
                wordSexView.setText("");
            }

            // The counter is one-based. For example, pos 2 in a five-word list shows "3/5".
            countView.setText((pos + 1) + "/" + StudyManager.getInstance().getWordEntity().size());
            // The image is loaded only when a name is present, and then goes through
            // GlideUtils.addHeaderUrl before loading.
            if (!StringUtils.isEmpty(currentWord.getImgSrcName())) {
                GlideUtils.loadImage(StudyEveryDayEnglishActivity.this, GlideUtils.addHeaderUrl(currentWord.getImgSrcName()), imageView);
            }

            // Returns what SimpleOnGestureListener returns for a tap, after the flip is done.
            return super.onSingleTapUp(event);
        }

        // The distances are in pixels, as MotionEvent coordinates are, and the velocity is in
        // pixels per second as passed to onFling.
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A drag that drifts more than 250 px vertically is not treated as a swipe, and it is
            // left unconsumed.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // A leftward swipe of more than 120 px, faster than 200 px/s, moves forward unless
                // pos is already the last index. For example, with 3 words and pos 1 it moves to
                // pos 2, which equals size - 1, so the end layout appears.
                if (pos != StudyManager.getInstance().getWordEntity().size() - 1) {
                    pos++;
                    if (pos == StudyManager.getInstance().getWordEntity().size() - 1) {
                        lastPageLayout.setVisibility(View.VISIBLE);
                    }
                    isEnglish = true;
                    fetchWordInfo(StudyManager.getInstance().getWordEntity().get(pos).getUuid());
                }
                Log.e("Calendar", "left--->right");
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // A rightward swipe hides the end layout, because the previous card is not the
                // last one, except when the list has one word. pos stops at 0.
                if (StudyManager.getInstance().getWordEntity().size() != 1) {
                    lastPageLayout.setVisibility(View.GONE);
                }
                if (pos != 0) {
                    pos--;
                    isEnglish = false;
                    fetchWordInfo(StudyManager.getInstance().getWordEntity().get(pos).getUuid());
                }
                Log.e("Calendar", "right--->left");
            } else {
                return false;
            }
            // Only a recognised horizontal swipe consumes the gesture. Every other fling returns
            // false above.
            return true;
        }
    };


    public GestureDetector detector;

    /**
     * Every touch on the activity goes to the detector, and its result decides whether the event
     * is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev);
    }

    /**
     * Requests the details of one word by uuid and renders them when the answer arrives. The
     * matching answer also sets currentWord, updates the counter, speaks the English word and
     * loads its image.
     */
    private void fetchWordInfo(String wordUuid) {
        // Set before the request, so every freshly fetched word is rendered on its English side.
        isEnglish = true;
        StudyManagerServiceFactory.wordInfo(wordUuid).subscribe(new Consumer<BaseResponse<WordInfoEntity>>() {
                                                                    @Override
                                                                    public void accept(BaseResponse<WordInfoEntity> wordInfoEntityBaseResponse) throws Exception {
                                                                        // Only the answer for the word at pos becomes
                                                                        // currentWord, so a late answer for a word swiped
                                                                        // past is dropped; the tap and sound handlers read it.
                                                                        if (!wordUuid.equals(StudyManager.getInstance().getWordEntity().get(pos).getUuid())) {
                                                                            return;
                                                                        }
                                                                        currentWord = wordInfoEntityBaseResponse.getData();
                                                                        // The counter is rewritten only when a matching
                                                                        // answer arrives, so it moves together with the
                                                                        // card's content.
                                                                        countView.setText((pos + 1) + "/" + StudyManager.getInstance().getWordEntity().size());
                                                                        // Both branches must keep in step with the matching
                                                                        // branches of onSingleTapUp, which redraws the same
                                                                        // views from currentWord when the user taps.
                                                                        if (isEnglish) {
                                                                            wordView.setText("");
                                                                            if (currentWord.getEnglish().length() < 9) {
                                                                                englishWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
                                                                            } else if (currentWord.getEnglish().length() < 18) {
                                                                                englishWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                                                            } else if (currentWord.getEnglish().length() >= 18) {
                                                                                englishWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                                                            }
                                                                            // The English word, its remark and its phonetics are
                                                                            // shown, and the sound button becomes visible, only
                                                                            // on this side.
                                                                            englishWordView.setText(wordInfoEntityBaseResponse.getData().getEnglish());

                                                                            englishWordPrefixView.setVisibility(View.VISIBLE);
                                                                            if (StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getEnglishRemark())) {
                                                                                englishWordPrefixView.setText("");
                                                                            } else {
                                                                                englishWordPrefixView.setText("(" + currentWord.getEnglishRemark() + ")");
                                                                            }
                                                                            String rawPronunciation = wordInfoEntityBaseResponse.getData().getPronunciation();
                                                                            String pronunciation = "";
                                                                            if (!StringUtils.isEmpty(rawPronunciation)) {
                                                                                pronunciation = rawPronunciation.replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
                                                                            }
                                                                            if (!StringUtils.isEmpty(pronunciation)) {
                                                                                englishSoundView.setText("音标：" + pronunciation);
                                                                            } else {
                                                                                englishSoundView.setText("");
                                                                            }


                                                                            soundView.setVisibility(View.VISIBLE);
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
                                                                        } else {
                                                                            if (StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getChineseRemark())) {
                                                                                wordView.setPrefix("");
                                                                            } else {
                                                                                wordView.setPrefix("(" + wordInfoEntityBaseResponse.getData().getChineseRemark() + ")");
                                                                            }
                                                                            wordView.setText(wordInfoEntityBaseResponse.getData().getChinese());
                                                                            englishWordView.setText("");
                                                                            englishWordPrefixView.setVisibility(View.GONE);
                                                                            englishSoundView.setText("");
                                                                            soundView.setVisibility(View.GONE);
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
                                                                        // Every accepted answer speaks the English word,
                                                                        // whichever side is shown.
                                                                        speak(wordInfoEntityBaseResponse.getData().getEnglish());

                                                                        // An empty part of speech clears the label, so the
                                                                        // previous word's value does not remain.
                                                                        if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getCharacter())){
                                                                            wordSexView.setText("词性：" + wordInfoEntityBaseResponse.getData().getCharacter());
                                                                        }else {
                                                                            wordSexView.setText("");
                                                                        }
                                                                        // With no image name, imageView is not touched and
                                                                        // keeps whatever image it last held.
                                                                        if (!StringUtils.isEmpty(wordInfoEntityBaseResponse.getData().getImgSrcName())) {
                                                                            GlideUtils.loadImage(StudyEveryDayEnglishActivity.this, GlideUtils.addHeaderUrl(wordInfoEntityBaseResponse.getData().getImgSrcName()), imageView);
                                                                        }
                                                                    }
                },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Plays the text through the AliManager started in initComponents.
     */
    private void speak(String toSpeak) {
        AliManager.getInstance().play(toSpeak);
    }

    /**
     * The layout that supplies every view id looked up in initComponents.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_everyday_english;
    }
}
