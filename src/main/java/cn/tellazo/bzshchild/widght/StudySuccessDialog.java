/*
 * Shows the end-of-study dialog in one of two modes, chosen by setIsRestudy before it is shown.
 * Both modes fill the title with a plus-prefixed word count from the current user info, review
 * words in restudy mode and preview words otherwise, and set matching labels. In restudy mode the
 * button finishes the top activity and posts to the restudy_english and EveryDay LiveDataBus keys.
 * Otherwise it closes ListenerActivity, switches StudyManager into restudy mode and opens
 * ReStudyEnglishActivity.
 */
package cn.tellazo.bzshchild.widght;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.manager.StudyManager;
import cn.tellazo.bzshchild.ui.ListenerActivity;
import cn.tellazo.bzshchild.ui.ReStudyEnglishActivity;

public class StudySuccessDialog extends DialogFragment {

    private View rootView;
    /**
     * A plain field, not stored in the arguments, so it is false again in a dialog recreated after
     * a configuration change.
     */
    private boolean isRestudy = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    public void setIsRestudy(boolean isRestudy) {
        this.isRestudy = isRestudy;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_study_success, container, false);

        TextView bzbTv= rootView.findViewById(R.id.title);
        TextView timeTv= rootView.findViewById(R.id.tv_time);
        TextView restudyTv= rootView.findViewById(R.id.restudy);

        // Example: with 12 review words, restudy mode shows "+12" above 完胜.
        if (isRestudy){
            bzbTv.setText("+"+ DKUserManager.getUserInfo().getReviewWords());
            timeTv.setText("完胜");
            restudyTv.setText("任务完成");
        }else {
            bzbTv.setText("+"+ DKUserManager.getUserInfo().getPreviewWords());
            timeTv.setText("挑战成功！再接再厉！");
            restudyTv.setText("复习以往单词");
        }

        restudyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRestudy) {

                    // The top activity is finished first, then observers of the restudy_english
                    // and EveryDay keys are notified.
                    ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
                    LiveDataBus.get().with("restudy_english", String.class).postValue("ddd");
                    LiveDataBus.get().with("EveryDay", String.class).postValue("1");

                }else {
                    ActivityUtils.finishActivity(ListenerActivity.class);
                    // The shared restudy flag is set before the start call, so it is already in
                    // place when ReStudyEnglishActivity is created.
                    StudyManager.getInstance().setIsRestudy(true);
                    ActivityUtils.startActivity(ReStudyEnglishActivity.class);
                }
            }
        });

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return rootView;
    }
}
