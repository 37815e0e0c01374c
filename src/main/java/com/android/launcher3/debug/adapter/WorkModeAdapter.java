/*
 * Lists TimeConfig entries in a RecyclerView, one row per time mode. setTimeConfigs stores the
 * caller's list by reference, getItemCount reads its size, and onBindViewHolder hands each entry
 * to its ViewHolder. The ViewHolder fills five TextViews: the mode name, the usable and rest time
 * regions, the game time in seconds, and one line per app-type time limit. Every branch of
 * bindData sets all five fields, so a recycled holder never shows a previous row's text.
 */
package com.android.launcher3.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.R;
import com.android.launcher3.manager.ColumnDef.AppUseType;
import com.android.launcher3.manager.ColumnDef.TimeManager;
import com.android.launcher3.model.AppTimeConfig;
import com.android.launcher3.model.TimeConfig;

import java.util.List;

public class WorkModeAdapter extends RecyclerView.Adapter<WorkModeAdapter.ViewHolder> {
    private List<TimeConfig> timeConfigs;
    private LayoutInflater mInflater;

    public void setTimeConfigs(List<TimeConfig> timeConfig) {
        this.timeConfigs = timeConfig;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built once from the first parent's context and shared by all holders this adapter
        // creates.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_work_mode_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(timeConfigs.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns zero until a list has been set, so no row of a null list is ever bound.
        return timeConfigs == null ? 0 : timeConfigs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_mode_name;
        private TextView tv_mode_use_time;
        private TextView tv_mode_rest_time;
        private TextView tv_mode_game;
        private TextView tv_app_type_limit_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_mode_name = itemView.findViewById(R.id.tv_mode_name);
            tv_mode_use_time = itemView.findViewById(R.id.tv_mode_use_time);
            tv_mode_rest_time = itemView.findViewById(R.id.tv_mode_rest_time);
            tv_mode_game = itemView.findViewById(R.id.tv_mode_game);
            tv_app_type_limit_time = itemView.findViewById(R.id.tv_app_type_limit_time);
        }

        public void bindData(TimeConfig timeConfig) {
            // The default branch covers any work mode other than the three TimeManager constants
            // and labels it 未设置模式, so the name field is always rewritten.
            switch (timeConfig.getWorkMode()) {
                case TimeManager.WORK_DAY:
                    tv_mode_name.setText("工作日模式");
                    break;
                case TimeManager.WEEK_RESET:
                    tv_mode_name.setText("周末模式");
                    break;
                case TimeManager.HOLIDAY_MODE:
                    tv_mode_name.setText("假期模式");
                    break;
                default:
                    tv_mode_name.setText("未设置模式");
                    break;
            }
            // Both time-region lines start with the size of the region list, followed by a tab, a
            // label and the string form of the region value.
            tv_mode_use_time.setText(timeConfig.getRegionList().size() + "\t可使用时间段" + timeConfig.getUseTimeRegion());
            tv_mode_rest_time.setText(timeConfig.getRegionList().size() + "\t休息时间段" + timeConfig.getRestTimeRegion());
            tv_mode_game.setText("游戏使用时间：" + timeConfig.getGameUseTimestamp() + "秒");
            // A null list of app configs shows 无; an empty list still enters this branch and
            // leaves the field as an empty string.
            if (timeConfig.getAppTimeConfigs() != null) {
                StringBuilder builder = new StringBuilder();
                for (AppTimeConfig appTimeConfig : timeConfig.getAppTimeConfigs()) {
                    // Each config adds one newline-ended line; for example, appType LEARN_TYPE
                    // with 1800 gives 学习类使用时长1800秒. A config whose type matches none of the four
                    // cases adds nothing.
                    switch (appTimeConfig.appType){
                        case AppUseType.LEARN_TYPE:
                            builder.append("学习类使用时长" + appTimeConfig.appUseTimeSecond + "秒\n");
                            break;
                        case AppUseType.GAME_LOCK_TYPE:
                            builder.append("游戏类使用时长" + appTimeConfig.appUseTimeSecond + "秒\n");
                            break;
                        case AppUseType.UNCLASS_TYPE:
                            builder.append("未分类使用时长" + appTimeConfig.appUseTimeSecond + "秒\n");
                            break;
                        case AppUseType.SAFE_TYPE:
                            builder.append("无需管控类使用时长" + appTimeConfig.appUseTimeSecond + "秒\n");
                            break;
                    }
                }
                tv_app_type_limit_time.setText(builder.toString());
            } else {
                tv_app_type_limit_time.setText("无");
            }

        }
    }
}
