/*
 * Login callbacks, each given back the platform string the caller passed.
 */
package cn.tellazo.usharesdk.auth;

import java.util.Map;

public interface UAuthListener {
    void onStart(String platform);

    void onComplete(String platform, Map<String, String> map);

    void onCancel(String platform);

    void onError(String platform, Throwable throwable);
}
