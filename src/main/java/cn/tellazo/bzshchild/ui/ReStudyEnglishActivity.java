/*
 * Lists the words due for review and lets the user start a review only after a fresh, non-empty
 * list has loaded. initComponents builds the list around an empty adapter and wraps the list's
 * container in a LoadSir load service. It also wires the start button and a bus listener that
 * closes the screen, then calls fetchData. fetchData's success branch fills the adapter, hands the
 * words to StudyManager, switches it into restudy mode and clears isEmpty, which the start button
 * reads. An empty list, an "isOld" response or a request error all leave isEmpty true.
 */
package cn.tellazo.bzshchild.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.core.LoadService;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.adapter.WordAdapter;
import cn.tellazo.bzshchild.api.StudyManagerServiceFactory;
import cn.tellazo.bzshchild.entity.WordEntity;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

import com.blankj.utilcode.util.StringUtils;
import com.lihang.ShadowLayout;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ReStudyEnglishActivity extends BaseActivity {

    private RecyclerView wordList;
    private WordAdapter adapter;
    private ShadowLayout wordListView;
    private LoadService loadService;
    /**
     * Starts true, so the start button refuses until fetchData succeeds with words; only the
     * success branch sets it false, and nothing sets it back.
     */
    private boolean isEmpty = true;

    @Override
    public BasePresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("复习以往单词");

        wordList = findViewById(R.id.rl_word_list);
        wordListView = findViewById(R.id.sl_word_list);
        // Later load-state calls swap the content of wordListView, so this must run before
        // fetchData, whose callbacks use loadService.
        loadService = LoadSir.getDefault().register(wordListView);

        // The adapter begins empty; fetchData appends the fetched words with addData rather than
        // replacing this list.
        ArrayList<WordEntity> list = new ArrayList<>();

        wordList.setLayoutManager(new RxLinearLayoutManager(this));
        adapter = new WordAdapter(R.layout.item_english_word, list);
        wordList.setAdapter(adapter);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fetch is asynchronous, so a tap before the response arrives also gets this
                // toast.
                if (isEmpty) {
                    ToastUtils.showShort("没有可复习的单词!");
                } else {
                    ActivityUtils.startActivity(ReStudyWriteEnglishWordActivity.class);
                }
            }
        });

        // Any String posted under "restudy_english" closes this screen, and its value is ignored.
        // Because the observer is bound to this activity's lifecycle, it stops receiving posts
        // once the activity is destroyed.
        LiveDataBus.get().with("restudy_english", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                finish();
            }
        });

        fetchData();
    }

    private void fetchData() {
        addNetworkRequest(StudyManagerServiceFactory.dailyLearn("2")
                .subscribe(new Consumer<BaseListResponse<WordEntity>>() {
                    @Override
                    public void accept(BaseListResponse<WordEntity> response) throws Exception {

                        // No words shows NormalEmptyCallback, whereas a request failure shows
                        // EmptyCallback instead.
                        if (response.getData().isEmpty()) {
                            loadService.showCallback(NormalEmptyCallback.class);
                        } else {
                            // When isOld equals "1", the screen closes after a toast, so the words
                            // are never shown and isEmpty stays true.
                            if (StringUtils.equals(response.getIsOld(), "1")) {
                                ToastUtils.showShort("今日已复习!");
                                finish();
                            } else {
                                isEmpty = false;

                                loadService.showSuccess();
                                adapter.addData(response.getData());
                                // The same list goes both to the adapter and to StudyManager's
                                // static setter, and the restudy flag is set on the singleton
                                // instance.
                                StudyManager.setReStudy(response.getData());
                                StudyManager.getInstance().setIsRestudy(true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showCallback(EmptyCallback.class);
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_restudy_english;
    }
}
