package cn.tellazo.basiclib.setting;

/**
 * Request codes 256 to 265 used by the setting screens when they start Android system settings
 * pages. Each onActivityResult compares against these values to decide whether to turn launcher
 * interception back on, so they must stay distinct from each other.
 */
public class SettingConfig {
    static final int ACTION_SECURITY_SETTINGS_CODE = 256;       //安全
    static final int ACTION_INPUT_METHOD_SETTINGS_CODE = 257;    //键盘
    static final int ACTION_DISPLAY_SETTINGS_CODE = 258;     //亮度
    static final int ACTION_SOUND_SETTINGS_CODE = 259;           //声音
    static final int ACTION_NETWORK_OPERATOR_SETTINGS_CODE = 260;    //系统通话服务
    static final int ACTION_BLUETOOTH_SETTINGS_CODE = 261;   //蓝牙
    static final int ACTION_LOCATION_SOURCE_SETTINGS_CODE = 262; //位置服务
    static final int ACTION_DATA_ROAMING_SETTINGS_CODE = 263;   //移动网络
    static final int ACTION_WIFI_SETTINGS_CODE = 264;           //设置 WiFi
    static final int ACTION_WIRELESS_SETTINGS_CODE = 265;   //更多
}
