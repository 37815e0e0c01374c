package cn.tellazo.bzshchild.widght;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.bzshchild.R;

/**
 * Asks before leaving a study screen: confirm finishes the screen on top, cancel stays.
 */
public class CloseDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_close, container, false);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
        });
        return rootView;
    }
}
