/*
 * Holds one app's name and its usage time text.
 */
package cn.tellazo.basiclib.pojo.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimpleApplicationResponse implements Serializable {

    /**
     * mAppName : 微信
     * use_time : 12分钟
     */

    private String mAppName;
    @JSONField(name = "use_time")
    private String useTime;

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getUseTime() {
        // A missing use_time comes back as "0", so callers never get null, while an empty string
        // is returned unchanged.
        return useTime==null?"0":useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
