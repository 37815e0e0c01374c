/*
 * Asks the user whether to log in, using a centered dialog 280dp wide built from dialog_tip_login.
 * Both buttons close it, and the confirm button then calls goLogin.
 */
package cn.tellazo.basiclib.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.tellazo.basiclib.R;

/**
 * 提示去登录的dialog
 */

public class TipToLoginDialog extends BaseDialog {

    public TipToLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void initDialog() {
        // Explicit CENTER gravity matters: otherwise onCreate gives the pixel-width window the
        // Builder's default gravity of 0.
        dialog = new CustomDialog.Builder(context)
                .widthdp(280)
                .gravity(Gravity.CENTER)
                .view(R.layout.dialog_tip_login)
                .build();

        dialog.addViewOnclick(R.id.dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves to BaseDialog.dismiss, which checks isShowing first.
                dismiss();
            }
        });
        dialog.addViewOnclick(R.id.deter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first so the dialog is closed before goLogin runs.
                dismiss();
                goLogin();
            }
        });
        // CustomDialog.setTextColor takes a color value, so the resource is resolved here.
        dialog.setTextColor(R.id.deter, context.getResources().getColor(R.color.title_bar_color_orange));
        dialog.setText(R.id.tv_tips,"您还未登录，是否登录？");
        dialog.setText(R.id.dismiss,R.string.cancel);
    }

    public void goLogin() {

    }
}
