/*
 * A final, serializable notification row in which every field is a server string. otherUUID names
 * the task or wish only for types "1" and "2"; for the other types it may be empty or null.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * type: "0" notice, "1" task (otherUUID), "2" wish (otherUUID), "3" pocket money, "4" daily English;
 * isRead "0" = unread.
 */
public final class NotificationEntity implements Serializable {

    private String uuid;
    private String title;
    /**
     * Kept as the server's text; nothing here parses or formats it.
     */
    private String createTime;
    /**
     * Compared as text: only exactly "0" counts as unread, and null does not.
     */
    private String isRead;
    private String type;
    private String otherUUID;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtherUUID() {
        return otherUUID;
    }

    public void setOtherUUID(String otherUUID) {
        this.otherUUID = otherUUID;
    }

}
