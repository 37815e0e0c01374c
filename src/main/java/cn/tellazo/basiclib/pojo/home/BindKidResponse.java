package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * The answer of refreshDevice and addChild: the new session of the bound child.
 */
public class BindKidResponse implements Serializable {

    private String accessToken;
    private String expiryTime;
    private String refreshToken;
    private cn.tellazo.basiclib.pojo.UserInfoBean kidInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public cn.tellazo.basiclib.pojo.UserInfoBean getKidInfo() {
        return kidInfo;
    }

    public void setKidInfo(cn.tellazo.basiclib.pojo.UserInfoBean kidInfo) {
        this.kidInfo = kidInfo;
    }

}
