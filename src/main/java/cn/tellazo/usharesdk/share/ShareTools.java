/*
 * Static helpers for sharing a web link through the Umeng SDK. init configures the SDK with an app
 * key and a channel built from the device maker and model. shareUrl builds a web card with a
 * title, description and thumbnail, then starts a ShareAction for the chosen platform and relays
 * its callbacks to a UShareListener by platform name. The hosting activity must pass its results
 * to shareOnActivityResult so the SDK can finish the share, and it calls deterMemoryLeak to
 * release the SDK instance.
 */
package cn.tellazo.usharesdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.tellazo.usharesdk.SharePlatform;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareTools {
    public static final String TAG = "ShareTools";

    public static void init(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // With maker "Maker" and model "X1" this gives "Maker-X1", and the channel passed below
        // becomes "androidMaker-X1".
        String deviceId = manufacturer + "-" + model;
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "android" + deviceId, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 分享网页链接
     *
     * @param platform    SharePlatform
     */
    public static void shareUrl(Activity activity, String platform, String actionUrl,
                                String title, String description, String thumbUrl,
                                UShareListener listener) {
        Log.e(TAG, platform + "\t" + SharePlatform.convertToEmun(platform) + "\t" + actionUrl);
        UMWeb web = new UMWeb(actionUrl);
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        // The thumbnail URL is handed to UMImage, which loads the image from it.
        web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
        new ShareAction(activity)
                .setPlatform(SharePlatform.convertToEmun(platform))
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e(TAG, "onStart\t" + share_media);
                        // The listener is called without a null check, so shareUrl needs a
                        // non-null listener. Each callback passes share_media.getName(), which
                        // matches the SharePlatform constants for the five platforms it lists.
                        listener.onStart(share_media.getName());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e(TAG, "onResult\t" + share_media);
                        listener.onResult(share_media.getName());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The message is read from the throwable, so this log expects the SDK to
                        // pass a non-null error.
                        Log.e(TAG, "onError\t" + share_media + "\t" + throwable.getMessage());
                        listener.onError(share_media.getName(), throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e(TAG, "onCancel\t" + share_media);
                        listener.onCancel(share_media.getName());
                    }
                })
                .share();
    }

    public static void shareOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Without this forwarding the SDK never sees the result of the share screen it opened.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 防止内存泄露
     */
    public static void deterMemoryLeak(Activity activity) {
        UMShareAPI
                .get(activity)
                .release();
    }
}
