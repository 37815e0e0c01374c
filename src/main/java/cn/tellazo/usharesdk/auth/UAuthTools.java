/*
 * Static wrappers over UMShareAPI for third-party login. auth fetches a platform's user info and
 * relays the SDK callbacks to a UAuthListener; deleteAuth revokes the stored authorization. The
 * hosting activity must forward its onActivityResult here so the SDK receives the login result,
 * and it calls deterMemoryLeak to release the SDK instance. Platform strings are converted through
 * SharePlatform.convertToEmun.
 */
package cn.tellazo.usharesdk.auth;

import android.app.Activity;
import android.content.Intent;

import cn.tellazo.usharesdk.SharePlatform;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UAuthTools {

    /**
     * Each callback reports the caller's platform string instead of the SDK enum and drops the
     * SDK's int action code; a null listener is allowed because every callback checks it.
     */
    public static void auth(final Activity activity, final String platform, final UAuthListener listener) {
        //获取该平台的授权信息
        UMShareAPI
                .get(activity)
                .getPlatformInfo(activity, SharePlatform.convertToEmun(platform), new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (listener != null)
                            listener.onStart(platform);

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (listener != null)
                            listener.onComplete(platform, map);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        if (listener != null)
                            listener.onError(platform, throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        if (listener != null)
                            listener.onCancel(platform);
                    }
                });
    }

    public static void deleteAuth(Activity activity, String platform) {
        UMShareAPI
                .get(activity)
                .deleteOauth(activity, SharePlatform.convertToEmun(platform), null);
    }


    /**
     * 防止内存泄露
     */
    public static void deterMemoryLeak(Activity activity) {
        UMShareAPI
                .get(activity)
                .release();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI
                .get(activity)
                .onActivityResult(requestCode, resultCode, data);
    }
}
