/*
 * Binds NotificationEntity rows that show a time, a title and an unread marker. A tap does two
 * things: it posts the item's uuid on the LiveDataBus channel "updateNotification", then it routes
 * through ARouter to a screen chosen by the item's type string.
 */
package cn.tellazo.bzshchild.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.home.NotificationEntity;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.Logger;
import cn.tellazo.bzshchild.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NotificationAdapter extends BaseQuickAdapter<NotificationEntity, BaseViewHolder> {

    public NotificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable NotificationEntity item) {
        helper.setText(R.id.tv_message_time, item.getCreateTime());
        helper.setText(R.id.tv_message_title, item.getTitle());

        Logger.e(item.getIsRead());
        // The marker is shown only when isRead is exactly the string "0"; any other value hides
        // it.
        helper.setVisible(R.id.iv_message_read,"0".equals(item.getIsRead()));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the switch and for every type, including types with no route, so
                // observers of the channel hear of every tap.
                LiveDataBus.get()
                        .with("updateNotification",String.class)
                        .postValue(item.getUuid());

                // Type "0" opens the notification detail with the item's own uuid. Types "1" and
                // "2" pass otherUUID to their detail routes. Types "3" and "4" open their screens
                // without extras. Any other type navigates nowhere.
                switch (item.getType()) {
                    case "0":
                        ARouter.getInstance()
                                .build("/app/NotificationInfoActivity")
                                .withString("uuid", item.getUuid())
                                .navigation();
                        break;
                    case "1":
                        ARouter.getInstance()
                                .build("/app/TaskHallDetailsActivity")
                                .withString("uuid", item.getOtherUUID())
                                .navigation();
                        break;
                    case "3":
                        ARouter.getInstance()
                                .build("/user/PocketMoneyActivity")
                                .navigation();
                        break;
                    case "2":
                        ARouter.getInstance()
                                .build("/app/WishListDetailsActivity")
                                .withString("uuid", item.getOtherUUID())
                                .navigation();
                        break;
                    case "4":
                        ARouter.getInstance()
                                .build("/app/EveryDayEnglishActivity")
                                .navigation();
                        break;
                }
            }
        });

    }
}
