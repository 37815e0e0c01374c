/*
 * Binds each wish in a list to a row with its title and gold value, a bee icon and value that are
 * hidden when the gold parses to zero, and a status label chosen from a fixed code table. Tapping
 * the row opens the wish details screen with the wish's uuid.
 */
package cn.tellazo.bzshchild.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.home.HomeWishInfoResponse;
import cn.tellazo.bzshchild.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vondear.rxtool.RxDataTool;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WishHomeAdapter extends BaseQuickAdapter<HomeWishInfoResponse, BaseViewHolder> {

    public WishHomeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public WishHomeAdapter(int layoutResId, @Nullable List<HomeWishInfoResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable HomeWishInfoResponse item) {

        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.bee_value, item.getGold());

        // Both branches are needed because row holders are recycled: a row hidden for a zero-gold
        // wish must be made visible again when it is bound to a wish that has gold.
        if (RxDataTool.stringToInt(item.getGold())==0){
            helper.setGone(R.id.bee_value,true);
            helper.setGone(R.id.bee,true);
        }else{
            helper.setGone(R.id.bee_value,false);
            helper.setGone(R.id.bee,false);
        }
        // The listener is replaced on every bind and captures this item, so a recycled row always
        // opens the wish it currently shows.
        helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ARouter.getInstance()
                        .build("/app/WishListDetailsActivity")
                        .withString("uuid", item.getUuid())
                        .navigation();
            }
        });

        // A code outside "0" to "5" matches no case and leaves tv_status as it was, which on a
        // recycled row is the label of the previous wish.
        switch (item.getStatus()) {
            case "0"://待审阅
                helper.setText(R.id.tv_status, "待审阅");
                break;
            case "1"://可兑换
                helper.setText(R.id.tv_status, "可兑换");
                break;
            case "2"://待实现
                helper.setText(R.id.tv_status, "待实现");
                break;
            case "3"://已实现
                helper.setText(R.id.tv_status, "已实现");
                break;
            case "4"://已取消
                helper.setText(R.id.tv_status, "已取消");
                break;
            case "5"://未通过
                helper.setText(R.id.tv_status, "未通过");
                break;
        }
    }
}
