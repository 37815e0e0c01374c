/*
 * Debug screen that runs the live canUse check on a typed package name and shows either that it
 * may be used or the tip for the returned dialog type.
 */
package com.android.launcher3.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.TimeModeManager;

/**
 * Debug: tells whether the typed package may be used now, and why not.
 */
public class SearchAppCanUseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_app_can_use);
        final EditText input = findViewById(R.id.et_package);
        final TextView result = findViewById(R.id.tv_result);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so stray spaces around a pasted name do not make it an unknown package,
                // which canUse would report as unclassified.
                String pkg = input.getText().toString().trim();
                if (TextUtils.isEmpty(pkg)) {
                    result.setText("请输入包名");
                    return;
                }
                // Same decision ListenerAppService.apply enforces, so the answer reflects the
                // current clock, locks and today's usage at the moment of the tap.
                int type = LauncherManager.getInstance().canUse(pkg);
                result.setText(type == TimeModeManager.CAN_USE ? pkg + "：可以使用"
                        : pkg + "：不可使用，" + Launcher.getTip(type));
            }
        });
    }
}
