/*
 * Share callbacks, each given the platform's SHARE_MEDIA name string.
 */
package cn.tellazo.usharesdk.share;

public interface UShareListener {
    void onStart(String platform);

    void onResult(String platform);

    void onCancel(String platform);

    void onError(String platform, Throwable throwable);

}
