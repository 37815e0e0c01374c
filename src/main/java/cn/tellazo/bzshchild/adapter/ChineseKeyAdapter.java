/*
 * Binds each ChineseKeyEntity row to three text keys and forwards a tapped key's word to one
 * registered OnKeyClickListener. The listener field is read when a key is tapped, not when the row
 * is bound, so it may be set before or after the list is shown.
 */
package cn.tellazo.bzshchild.adapter;

import android.view.View;
import android.widget.TextView;

import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.entity.ChineseKeyEntity;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChineseKeyAdapter extends BaseQuickAdapter<ChineseKeyEntity,BaseViewHolder> {

    public ChineseKeyAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Null until setOnKeyClickListener is called; while it is null every tap is dropped.
     */
    private OnKeyClickListener onKeyClickListener;

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.onKeyClickListener = onKeyClickListener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable ChineseKeyEntity item) {
        TextView key_1 = holder.getView(R.id.key_1);
        TextView key_2 = holder.getView(R.id.key_2);
        TextView key_3 = holder.getView(R.id.key_3);
        // Each row carries three words, one per key; a key whose word is empty is still shown but
        // does nothing when tapped.
        key_1.setText(item.getChinese1());
        key_2.setText(item.getChinese2());
        key_3.setText(item.getChinese3());

        key_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the callback when no listener is set or the key's word is null or empty,
                // so no empty word is ever passed on.
                if(onKeyClickListener != null && !StringUtils.isEmpty(item.getChinese1())){
                    onKeyClickListener.onKeyClick(item.getChinese1());
                }
            }
        });

        key_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onKeyClickListener != null && !StringUtils.isEmpty(item.getChinese2())){
                    onKeyClickListener.onKeyClick(item.getChinese2());
                }
            }
        });

        key_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onKeyClickListener != null && !StringUtils.isEmpty(item.getChinese3())){
                    onKeyClickListener.onKeyClick(item.getChinese3());
                }
            }
        });
    }

    public interface OnKeyClickListener {
        /**
         * Receives the word shown on the tapped key, which is never null or empty.
         */
        void onKeyClick(String word);
    }
}
