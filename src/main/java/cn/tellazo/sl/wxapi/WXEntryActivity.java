package cn.tellazo.sl.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信注册回调方法
 */
public class WXEntryActivity extends WXCallbackActivity {
}
