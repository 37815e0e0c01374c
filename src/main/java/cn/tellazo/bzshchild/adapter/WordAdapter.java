/*
 * Binds each word pair to a row, putting the English text in tv_english and the Chinese text in
 * tv_chinese; a row has no other views set and no click handling.
 */
package cn.tellazo.bzshchild.adapter;

import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.entity.WordEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WordAdapter extends BaseQuickAdapter<WordEntity, BaseViewHolder> {

    public WordAdapter(int layoutResId, @Nullable List<WordEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable WordEntity item) {
        helper.setText(R.id.tv_english, item.getEnglish());
        helper.setText(R.id.tv_chinese, item.getChinese());

    }
}
