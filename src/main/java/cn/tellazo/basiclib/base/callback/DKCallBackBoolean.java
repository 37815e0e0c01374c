package cn.tellazo.basiclib.base.callback;

/**
 * Despite the name, it reports the chosen index.
 */
public interface DKCallBackBoolean {
    void action(int index);
}
