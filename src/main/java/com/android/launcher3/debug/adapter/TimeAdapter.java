/*
 * Shows one text row per ManagementInfo in a RecyclerView: the caller hands a list to
 * setManagementInfos, getItemCount reports its size, and each bound ViewHolder writes the entry's
 * package name, use-type label, allowed usage in seconds and lock state into a single TextView.
 * The list is held by reference and setManagementInfos does not notify the adapter, so the caller
 * must do that after replacing or changing it.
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
import com.android.launcher3.manager.ColumnDef.LockApp;
import com.android.launcher3.manager.ManagementInfo;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    private List<ManagementInfo> managementInfos;
    private LayoutInflater mInflater;

    public void setManagementInfos(List<ManagementInfo> info) {
        this.managementInfos = info;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent's context and reused for every
        // later view holder.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_app_manager_info, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(managementInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, before setManagementInfos is called, counts as zero rows rather than
        // failing.
        return managementInfos == null ? 0 : managementInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_package_info;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_package_info = itemView.findViewById(R.id.tv_package_info);
        }

        public void bindData(ManagementInfo info) {
            StringBuilder builder = new StringBuilder();
            builder.append(info.getPackageName()).append("\t");
            // A use type outside the four listed constants appends no label, leaving two adjacent
            // tabs.
            switch (info.getUseType()){
                case AppUseType.LEARN_TYPE:
                    builder.append("学习类");
                    break;
                case AppUseType.GAME_LOCK_TYPE:
                    builder.append("游戏类");
                    break;
                case AppUseType.UNCLASS_TYPE:
                    builder.append("未分类");
                    break;
                case AppUseType.SAFE_TYPE:
                    builder.append("无需管控类");
                    break;
            }
            // For example, a locked entry with 3600 prints the package and label, then
            // 应用可使用时长3600秒, then 应用已锁定 on a second line; DEADLINE and UNLOCKED both print 未锁定.
            builder.append("\t").append("应用可使用时长" + info.getUseEndTimeStamp() + "秒\n")
                    .append(info.getLock() == LockApp.LOCKED ? "应用已锁定" : "未锁定");
            tv_package_info.setText(builder.toString());
        }
    }
}
