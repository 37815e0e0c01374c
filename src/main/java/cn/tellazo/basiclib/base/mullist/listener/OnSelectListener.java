/*
 * Callbacks that report selection changes, completion and failure.
 */
package cn.tellazo.basiclib.base.mullist.listener;

public interface OnSelectListener<T> {

    void onSelectChange(T data, int pos, boolean isSelected);

    void onSelectComplete();

    void onSelectFailure();
}
