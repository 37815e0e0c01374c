package cn.tellazo.basiclib.widget;

import android.app.AlertDialog;
import android.content.Context;

import cn.tellazo.basiclib.base.callback.DKCallBackBoolean;

/**
 * Picks the gender; the callback gets 0 for 女 and 1 for 男.
 */
public class GenderDialog {

    private final AlertDialog dialog;

    public GenderDialog(Context context, DKCallBackBoolean callBack) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("选择性别")
                .setItems(new String[]{"女", "男"}, (d, which) -> callBack.action(which))
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
