/*
 * Bottom dialog fragment for picking one grade from a cyclic wheel; tapping finish hands the
 * chosen entry to a listener. The caller sets the list with setGrade and a listener with
 * setListener before showing it. setGrade also stores a copy in the arguments, so a dialog that
 * the system recreates can get the list back. onCreateView inflates the layout and builds the
 * wheel from the list, onStart stretches the window across the bottom of the screen, and getGrade
 * maps the wheel's current position back to a list entry.
 */
package cn.tellazo.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.api.user.GradeResponse;
import cn.tellazo.basiclib.base.callback.DKCallBackObject;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GradeDialog extends DialogFragment {
    private View view;
    private WheelView wvGrade;
    private WheelView wvMonth;
    private WheelView wvDay;
    private DKCallBackObject<GradeResponse> mListener;
    private List<GradeResponse> list;

    private int START_YEAR = 1990, endYear = 2100;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_dialog_grade, container, false);
        // A dialog recreated by the system gets its list back from the arguments setGrade left.
        if (list == null && getArguments() != null) list = (List<GradeResponse>) getArguments().getSerializable("grade");
        initDateTimePicker();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度为屏宽、靠近屏幕底部。
        Window window = getDialog().getWindow();
        // An opaque white background and zero decor padding let the content reach both screen
        // edges once the width is set to match the parent.
        ColorDrawable colorDrawable = new ColorDrawable(0xffffffff);
        window.setBackgroundDrawable(colorDrawable);
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    public void setGrade(List<GradeResponse> list){
        this.list = list;
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the List interface does not guarantee one.
        args.putSerializable("grade", new ArrayList<>(list));
        setArguments(args);
    }

    public void initDateTimePicker() {

        String[] largeMonths = {"1", "3", "5", "7", "8", "10", "12"};
        String[] smallMonths = {"4", "6", "9", "11"};
        final List<String> largeList = Arrays.asList(largeMonths);
        final List<String> smallList = Arrays.asList(smallMonths);

        view.findViewById(cn.tellazo.basiclib.R.id.tv_cancel).setOnClickListener(v -> dismiss());


        view.findViewById(cn.tellazo.basiclib.R.id.tv_finish).setOnClickListener(v -> {
            // The dialog closes before the listener runs; with no listener set, finish only closes
            // the dialog.
            dismiss();
            if (mListener == null)
                return;
            mListener.action(getGrade());
        });

        // 年级
        wvGrade = view.findViewById(R.id.wv_grade);
        wvGrade.setVisibleItems(7);

        // The adapter takes the list as it is, so setGrade must run before the view is created or
        // the arguments must hold the list.
        GradeWheelAdapter wheelAdapter = new GradeWheelAdapter(ActivityUtils.getTopActivity(), list);
        wvGrade.setViewAdapter(wheelAdapter);
        // Cyclic scrolling wraps from the last grade back to the first.
        wvGrade.setCyclic(true);
    }

    public GradeResponse getGrade() {
        // The wheel position is used directly as a list index, so the adapter must show items in
        // list order: wheel item 2 returns list.get(2).
        return this.list.get(wvGrade.getCurrentItem());
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setListener(DKCallBackObject<GradeResponse> listener) {
        this.mListener = listener;
    }

}
