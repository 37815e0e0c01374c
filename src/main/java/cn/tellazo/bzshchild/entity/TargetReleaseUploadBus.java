package cn.tellazo.bzshchild.entity;

/**
 * Bus payload of the post screens' image grid: key is the image, type 111111 = removed,
 * 222222 = added.
 */
public class TargetReleaseUploadBus {

    private String key;
    /**
     * type is 0 until it is set, which matches neither 111111 nor 222222.
     */
    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
