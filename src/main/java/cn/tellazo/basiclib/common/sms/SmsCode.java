/*
 * Contract for requesting an SMS code for a phone and updating the passed button.
 */
package cn.tellazo.basiclib.common.sms;

import android.widget.Button;

public interface SmsCode{

    void getCode(String phone, Button btnLeft, String type);

    void onDestory();

    void sendCodeSuccess(Button btnLeft);

}
