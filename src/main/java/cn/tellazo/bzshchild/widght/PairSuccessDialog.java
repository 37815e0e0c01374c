/*
 * Shows the result after a pairing round, with the elapsed time in seconds. The caller sets the
 * time with setTime before showing the dialog and may register an OnRestartListener. The step
 * button closes the pair screen and opens WriteEnglishWordActivity, and the restart button
 * dismisses the dialog and notifies the listener. Neither the back key nor a touch outside closes
 * it.
 */
package cn.tellazo.bzshchild.widght;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.ui.PairActivity;
import cn.tellazo.bzshchild.ui.WriteEnglishWordActivity;

public class PairSuccessDialog extends DialogFragment {

    private View rootView;
    /**
     * Time in milliseconds. setTime must be called before the dialog is shown; it keeps the time in
     * the arguments, so a dialog recreated after a configuration change still has it.
     */
    private Long time;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Reads the value that setTime stored in the arguments.
        time = args.getLong("time");
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }
    private OnRestartListener onRestartListener;

    public void setOnRestartListener(OnRestartListener onRestartListener) {
        this.onRestartListener = onRestartListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_pair_success, container, false);
        TextView tv_time = rootView.findViewById(R.id.tv_time);

        rootView.findViewById(R.id.step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PairActivity is finished before WriteEnglishWordActivity is started, so back
                // from the new screen does not return to the board.
                ActivityUtils.finishActivity(PairActivity.class);
                ActivityUtils.startActivity(WriteEnglishWordActivity.class);
            }
        });

        rootView.findViewById(R.id.tv_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener. A dialog recreated after a
                // configuration change has none: its screen was rebuilt with a fresh board.
                PairSuccessDialog.this.dismiss();
                if (onRestartListener != null) {
                    onRestartListener.onRerestart();
                }

            }
        });


        // Integer division drops the remainder: 65400 ms shows as 65秒.
        tv_time.setText(time/1000+"秒");

        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key while the fragment is not hidden, so back does not close
                // the dialog; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK ? !isHidden() : false;
            }
        });

        getDialog().setCanceledOnTouchOutside(false);


        // A transparent window background lets the layout's own shape show without the theme's
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return rootView;
    }

    public void setTime(Long time) {
        // Replaces any earlier arguments with a new Bundle holding only the time.
        Bundle args = new Bundle();
        args.putLong("time", time);
        setArguments(args);
    }

    public interface OnRestartListener {
        void onRerestart();
    }
}
