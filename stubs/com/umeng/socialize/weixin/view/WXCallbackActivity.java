// Stand-in for the UMeng share SDK's WeChat entry screen (com.umeng.socialize.weixin.view
// .WXCallbackActivity): WeChat would return here after a share or sign-in; with no WeChat SDK there is
// nothing to hand on, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
