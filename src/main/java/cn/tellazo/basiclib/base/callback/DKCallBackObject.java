/*
 * A one-method callback that hands one value of type T back to its caller.
 */
package cn.tellazo.basiclib.base.callback;

public interface DKCallBackObject<T> {
    void action(T t);
}
