// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst.token.AccessToken), which can't be had
// here: a token can only come from the cloud service, so apply() fails with an IOException and the
// token stays null (expire time 0).
package com.alibaba.idst.token;

import java.io.IOException;

public class AccessToken {
    public AccessToken(String accessKeyId, String accessKeySecret) {
    }

    public void apply() throws IOException {
        throw new IOException("语音服务令牌无法获取");
    }

    public String getToken() {
        return null;
    }

    public long getExpireTime() {
        return 0;
    }
}
