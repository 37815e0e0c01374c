/*
 * Wraps one list item's data with a selection flag that starts unselected; isSelected is true only
 * for STATE_SELECTED.
 */
package cn.tellazo.basiclib.base.mullist.adapter;

public class State<T> {

    public static final int STATE_NONE = -1;

    public static final int STATE_UNSELECTED = 0;

    public static final int STATE_SELECTED = 1;

    public int state = STATE_UNSELECTED;

    public T data;

    public State(T data) {
        this.data = data;
    }

    public boolean isSelected(){
        return state == STATE_SELECTED ;
    }

}
