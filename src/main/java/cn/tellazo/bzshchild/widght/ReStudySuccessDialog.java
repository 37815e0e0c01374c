/*
 * Shows a success dialog whose restudy button finishes WriteEnglishWordActivity. It reads no
 * arguments and keeps no state beyond its inflated view.
 */
package cn.tellazo.bzshchild.widght;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.ui.WriteEnglishWordActivity;

public class ReStudySuccessDialog extends DialogFragment {

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_restudy_success, container, false);

        rootView.findViewById(R.id.restudy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WriteEnglishWordActivity is finished; no other screen is started, and the
                // click does not dismiss the dialog itself.
                ActivityUtils.finishActivity(WriteEnglishWordActivity.class);
            }
        });

        // A transparent window background lets the layout's own shape show without the theme's
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return rootView;
    }
}
