package cn.tellazo.bzshchild.ui;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.base.activity.BaseActivity;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import java.util.ArrayList;

/**
 * 每日英语: lists today's new words; start hands them to StudyManager and opens the word cards.
 * Sibling of ReStudyEnglishActivity.
 */
@Route(path = "/app/EveryDayEnglishActivity")
public class EveryDayEnglishActivity extends BaseActivity<EmptyPresenter> {

    private WordAdapter adapter;
    private LoadService loadService;
    /**
     * Stays true until a non-empty list arrives, so start is refused while loading, after an error
     * or on an empty day.
     */
    private boolean isEmpty = true;

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_everyday_english;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("每日英语");
        RecyclerView wordList = findViewById(R.id.rl_word_list);
        // Wraps sl_word_list in a LoadService frame, so that view must already be in the layout.
        loadService = LoadSir.getDefault().register(findViewById(R.id.sl_word_list));
        wordList.setLayoutManager(new RxLinearLayoutManager(this));
        adapter = new WordAdapter(R.layout.item_english_word, new ArrayList<>());
        wordList.setAdapter(adapter);

        findViewById(R.id.start).setOnClickListener(v -> {
            if (isEmpty) {
                ToastUtils.showShort("今日没有要学的单词!");
            } else {
                // No extras are passed; the study screen gets the words through StudyManager.
                ActivityUtils.startActivity(StudyEveryDayEnglishActivity.class);
            }
        });

        // StudySuccessDialog posts "EveryDay" when the day's study and review are done.
        LiveDataBus.get().with("EveryDay", String.class).observe(this, s -> finish());

        // "1" is sent to the service as it stands.
        StudyManagerServiceFactory.dailyLearn("1")
                .subscribe((BaseListResponse<WordEntity> response) -> {
                    if (response.getData() == null || response.getData().isEmpty()) {
                        // Both NormalEmptyCallback and EmptyCallback must be registered with
                        // LoadSir; otherwise showCallback throws.
                        loadService.showCallback(NormalEmptyCallback.class);
                        return;
                    }
                    // Start is enabled before the words reach StudyManager.
                    isEmpty = false;
                    loadService.showSuccess();
                    adapter.addData(response.getData());
                    StudyManager.setNewStudy(response.getData());
                    // Marks this run as new study rather than restudy, unlike
                    // ReStudyEnglishActivity.
                    StudyManager.getInstance().setIsRestudy(false);
                }, throwable -> loadService.showCallback(EmptyCallback.class));
    }
}
