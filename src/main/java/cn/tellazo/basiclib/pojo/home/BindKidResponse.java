package cn.tellazo.basiclib.pojo.home;

import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.UserResponseBody;

/**
 * The answer of refreshDevice and addChild: the new session (tokens) of the bound child and its profile.
 */
public class BindKidResponse extends UserResponseBody.TokenBean {

    /**
     * Inherits the token fields, so one object carries both the new session and kidInfo.
     */
    private UserInfoBean kidInfo;

    public UserInfoBean getKidInfo() {
        return kidInfo;
    }

    public void setKidInfo(UserInfoBean kidInfo) {
        this.kidInfo = kidInfo;
    }
}
