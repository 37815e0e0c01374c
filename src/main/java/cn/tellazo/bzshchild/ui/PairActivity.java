/*
 * Runs a word-matching game. Each word from StudyManager becomes two cards, which are shuffled and
 * shown in a three-column grid by PariAdapter. When the adapter reports a match count, the
 * progress bar is updated against the total number of words. Text posted on the "pair_count" bus
 * is shown in the time view, and the adapter's timer is stopped when the activity is destroyed.
 */
package cn.tellazo.bzshchild.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.SizeUtils;
import cn.tellazo.basiclib.widget.GridDividerItemDecoration;
import cn.tellazo.basiclib.widget.HorizontalProgressView;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.adapter.PariAdapter;
import cn.tellazo.bzshchild.entity.WordEntity;
import cn.tellazo.bzshchild.entity.WordPairEntity;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PairActivity extends BaseActivity<EmptyPresenter> {

    private HorizontalProgressView progressView;
    private RecyclerView wordList;

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pair;
    }

    private TextView timeView;

    @Override
    protected void onDestroy() {
        // wordList and its adapter are only set in initComponents, and the cast relies on the
        // adapter always being a PariAdapter.
        super.onDestroy();
        ((PariAdapter) wordList.getAdapter()).stopTimer();
    }

    @Override
    protected void initComponents() {
        ImmersionBar.with(this).init();
        timeView = findViewById(R.id.tv_time);
        progressView = findViewById(R.id.hpv_progress);

        List<WordEntity> wordEntities = StudyManager.getInstance().getWordEntity();

        // The maximum is the number of words, not cards. For example, 5 words give 10 cards and a
        // maximum of 5; pairSuccess later redraws the bar with the adapter's count.
        progressView.init(R.color.color_30C648, 1, wordEntities.size());

        List<WordPairEntity> wordPairEntities = new ArrayList<>();

        // Each word gives two cards, Chinese and English, with the same uuid; that shared uuid is
        // what marks them as a pair.
        for (WordEntity wordEntity : wordEntities) {
            WordPairEntity chineseCard = new WordPairEntity();
            chineseCard.setWord(wordEntity.getChinese());
            chineseCard.setUuid(wordEntity.getUuid());
            wordPairEntities.add(chineseCard);

            WordPairEntity englishCard = new WordPairEntity();
            englishCard.setWord(wordEntity.getEnglish());
            englishCard.setUuid(wordEntity.getUuid());
            wordPairEntities.add(englishCard);
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wordList = findViewById(R.id.word_list);
        // Three columns, so 10 cards fill four rows, the last holding one card.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        wordList.setLayoutManager(mLayoutManager);
        wordList.addItemDecoration(new GridDividerItemDecoration(this, SizeUtils.dp2px(this, 10), false));

        // Shuffling breaks the build order, in which each word's two cards sat side by side.
        Collections.shuffle(wordPairEntities);
        PariAdapter pariAdapter = new PariAdapter(R.layout.item_pair, wordPairEntities);
        pariAdapter.setPairListener(new PariAdapter.PairListener() {
            @Override
            public void pairSuccess(int count) {
                // The count comes from the adapter, and the maximum stays the word count captured
                // from wordEntities above.
                progressView.init(R.color.color_30C648, count, wordEntities.size());
            }
        });
        wordList.setAdapter(pariAdapter);

        // Each posted string becomes the label text as it is. The observer follows this activity's
        // lifecycle, so it stops when the activity is destroyed.
        LiveDataBus.get().with("pair_count", String.class)
                .observe(this, s -> timeView.setText(s));
    }
}
