/*
 * Binds HomeTakeInfoResponse rows to a title and a gold value, and opens the route
 * /app/TaskHallDetailsActivity with the row's uuid when a row is tapped; NotificationAdapter uses
 * the same route for type "1".
 */
package cn.tellazo.bzshchild.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.home.HomeTakeInfoResponse;
import cn.tellazo.bzshchild.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetTaskAdapter extends BaseQuickAdapter<HomeTakeInfoResponse, BaseViewHolder> {
    public TargetTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TargetTaskAdapter(int layoutResId, @Nullable List<HomeTakeInfoResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable HomeTakeInfoResponse item) {
        helper.setText(R.id.name, item.getTitle())
                .setText(R.id.tv_gold, item.getGold());

        // The click reads item.getUuid() when tapped, from the item this holder was last bound to.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/TaskHallDetailsActivity")
                        .withString("uuid", item.getUuid())
                        .navigation();
            }
        });
    }
}
