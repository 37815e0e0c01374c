/*
 * Returns a fixed layout resource id from onCreateView, its only override of Callback.
 */
package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

public class TaskErrorCallBack extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.task_layout_task_empty;
    }
}
