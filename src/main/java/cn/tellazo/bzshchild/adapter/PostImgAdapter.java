/*
 * Binds a list of image strings in which an empty string is the add slot and any other string is a
 * picture loaded through GlideUtils with a delete button. Deleting removes the row and posts a
 * TargetReleaseUploadBus carrying the removed string on the LiveDataBus channel named by key. The
 * add slot opens an ImageSelectDialog on the top activity.
 */
package cn.tellazo.bzshchild.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.widget.ImageSelectDialog;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.entity.TargetReleaseUploadBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.imageselector.utils.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * LiveDataBus channel name for delete events, supplied by the constructor.
     */
    String key = "";

    public PostImgAdapter(int layoutResId, String key) {
        super(layoutResId);
        this.key = key;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
        // A null item binds nothing and gets no new click listeners.
        if (item == null) {
            return;
        }
        if (StringUtils.isEmptyString(item)) {
            helper.setVisible(R.id.ll_add, true);
            helper.setVisible(R.id.item_iv_delete, false);
            helper.setVisible(R.id.item_iv_icon, false);
        } else {
            helper.setVisible(R.id.ll_add, false);
            helper.setVisible(R.id.item_iv_icon,true);
            helper.setVisible(R.id.item_iv_delete, true);

            GlideUtils.loadImage(getContext(), GlideUtils.addHeaderUrl(item), (ImageView) helper.getView(R.id.item_iv_icon));
        }
        helper.getView(R.id.item_iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row at the holder's current position, then posts the removed string
                // with type code 111111 on the key channel.
                remove(helper.getAdapterPosition());
                TargetReleaseUploadBus targetReleaseUploadBus = new TargetReleaseUploadBus();
                targetReleaseUploadBus.setKey(item);
                targetReleaseUploadBus.setType(111111);
                LiveDataBus.get()
                        .with(key, TargetReleaseUploadBus.class)
                        .postValue(targetReleaseUploadBus);
                notifyDataSetChanged();
            }
        });
        helper.getView(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectDialog imageSelectDialog = new ImageSelectDialog();
                imageSelectDialog.init(ActivityUtils.getTopActivity());
                imageSelectDialog.show();
            }
        });
    }

}
