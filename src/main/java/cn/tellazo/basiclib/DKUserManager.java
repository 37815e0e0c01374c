package cn.tellazo.basiclib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.UserResponseBody;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

/**
 * The bound child: its token and profile, kept in SharedPreferences so they survive a restart.
 */
public final class DKUserManager {

    /**
     * Renaming the file or the keys orphans the stored data, which signs every bound device out.
     */
    private static final String PREFS = "dk_user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_INFO = "user_info";
    /** JPush sequence number of the alias calls. */
    private static final int ALIAS_SEQUENCE = 1;

    private DKUserManager() {
    }

    /**
     * Needs TellazoApplication.onCreate to have set the context first.
     */
    private static SharedPreferences prefs() {
        return TellazoApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A stored token whose access token is empty counts as signed out.
     */
    public static boolean isLogined() {
        UserResponseBody.TokenBean token = getUserToken();
        return token != null && !TextUtils.isEmpty(token.getAccessToken());
    }

    /**
     * The stored token, or null when no child is bound.
     */
    public static UserResponseBody.TokenBean getUserToken() {
        String json = prefs().getString(KEY_TOKEN, null);
        return json == null ? null : JSON.parseObject(json, UserResponseBody.TokenBean.class);
    }

    public static void updateUserToken(UserResponseBody.TokenBean token) {
        // apply() writes to disk later, but reads through prefs() see the new value at once.
        prefs().edit().putString(KEY_TOKEN, JSON.toJSONString(token)).apply();
    }

    /**
     * The stored profile; an empty one when none is stored.
     */
    public static UserInfoBean getUserInfo() {
        String json = prefs().getString(KEY_INFO, null);
        UserInfoBean info = json == null ? null : JSON.parseObject(json, UserInfoBean.class);
        // Never null, so callers need no check; the fields of the empty profile are unset.
        return info == null ? new UserInfoBean() : info;
    }

    public static void updateUserInfo(UserInfoBean info) {
        prefs().edit().putString(KEY_INFO, JSON.toJSONString(info)).apply();
    }

    /**
     * Points push messages at the bound child (its uuid is the push alias).
     */
    public static void initMessage() {
        JPushInterface.setAlias(TellazoApplication.getContext(), ALIAS_SEQUENCE, getUserInfo().getUuid());
    }

    public static void logout() {
        JPushInterface.deleteAlias(TellazoApplication.getContext(), ALIAS_SEQUENCE);
        // One edit drops the token and the profile together, so isLogined() is false from here on.
        prefs().edit().remove(KEY_TOKEN).remove(KEY_INFO).apply();
    }
}
