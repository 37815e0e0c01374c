package com.android.launcher3.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The controller dialog: tells the child why he was sent back home.
 */
public class CustomDialog extends AlertDialog {
    public CustomDialog(Context context, String tip) {
        super(context);
        setTitle("温馨提示");
        setMessage(tip);
        // With a null listener the button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
