package cn.tellazo.basiclib.common.sms;

import android.widget.Button;

public interface SmsCode{

    /**
     * phone and type are plain strings; no format is enforced here.
     */
    void getCode(String phone, Button btnLeft, String type);

    void onDestory();

    void sendCodeSuccess(Button btnLeft);

}
