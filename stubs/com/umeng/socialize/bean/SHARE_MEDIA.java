// Stand-in for the UMeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share/sign-in platforms
// the code names, each with its platform name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline"), QQ("qq"), QZONE("qzone"), FACEBOOK("facebook");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
