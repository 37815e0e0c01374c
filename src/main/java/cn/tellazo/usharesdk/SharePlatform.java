/*
 * Turns plain platform name strings, taken from the SDK's own SHARE_MEDIA names, back into
 * SHARE_MEDIA values, so callers pass strings instead of SDK types.
 */
package cn.tellazo.usharesdk;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePlatform {
    /**
     * 微信好友
     **/
    public static final String WEIXIN = SHARE_MEDIA.WEIXIN.getName();
    /**
     * 微信朋友圈
     **/
    public static final String WEIXIN_CIRCLE = SHARE_MEDIA.WEIXIN_CIRCLE.getName();
    /**
     * QQ
     **/
    public static final String QQ = SHARE_MEDIA.QQ.getName();
    /**
     * QQ空间
     **/
    public static final String QQZONE = SHARE_MEDIA.QZONE.getName();
    /**
     * facebook
     **/
    public static final String FACEBOOK = SHARE_MEDIA.FACEBOOK.getName();

    public static SHARE_MEDIA convertToEmun(String platform) {
        // Checks each known name in turn and returns null for any other string; a null platform
        // throws NullPointerException because equals is called on it.
        if (platform.equals(WEIXIN))
            return SHARE_MEDIA.WEIXIN;
        else if (platform.equals(WEIXIN_CIRCLE))
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        else if (platform.equals(QQ))
            return SHARE_MEDIA.QQ;
        else if (platform.equals(QQZONE))
            return SHARE_MEDIA.QZONE;
        else if (platform.equals(FACEBOOK))
            return SHARE_MEDIA.FACEBOOK;
        else
            return null;
    }
}
