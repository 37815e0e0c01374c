/*
 * Fills one debug screen with two lists: a row per managed app from LauncherManager's app info,
 * and a row per work mode that has a stored TimeConfig. Both lists are built once in onCreate, so
 * changes made later appear only when the screen is reopened.
 */
package com.android.launcher3.debug;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.R;
import com.android.launcher3.debug.adapter.TimeAdapter;
import com.android.launcher3.debug.adapter.WorkModeAdapter;
import com.android.launcher3.manager.ColumnDef;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.TimeModeManager;
import com.android.launcher3.model.TimeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug view of the app rules and of the time-mode configs.
 */
public class DebugInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_info);

        TimeAdapter timeAdapter = new TimeAdapter();
        // Copies the map's values into a new list, so the adapter gets a snapshot in the map's
        // iteration order.
        timeAdapter.setManagementInfos(new ArrayList<>(LauncherManager.getInstance().getAppInfo().values()));
        RecyclerView appList = findViewById(R.id.rv_app_info);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(timeAdapter);

        List<TimeConfig> configs = new ArrayList<>();
        TimeModeManager timeModeManager = TimeModeManager.getInstance(this);
        // Walks every mode number from WORK_DAY to HOLIDAY_MODE inclusive; modes with no saved
        // config are skipped, so the list can be shorter than the mode count or empty.
        for (int mode = ColumnDef.TimeManager.WORK_DAY; mode <= ColumnDef.TimeManager.HOLIDAY_MODE; mode++) {
            TimeConfig config = timeModeManager.getTimeConfig(mode);
            if (config != null) configs.add(config);
        }
        WorkModeAdapter workModeAdapter = new WorkModeAdapter();
        workModeAdapter.setTimeConfigs(configs);
        RecyclerView modeList = findViewById(R.id.rv_work_mode);
        modeList.setLayoutManager(new LinearLayoutManager(this));
        modeList.setAdapter(workModeAdapter);
    }
}
