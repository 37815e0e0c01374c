package cn.tellazo.basiclib.base.mullist.listener;

public interface OnSelectListener<T> {

    /**
     * Reports one item's new selection state along with its position.
     */
    void onSelectChange(T data, int pos, boolean isSelected);

    void onSelectComplete();

    void onSelectFailure();
}
