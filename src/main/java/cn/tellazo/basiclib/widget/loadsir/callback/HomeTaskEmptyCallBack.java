package cn.tellazo.basiclib.widget.loadsir.callback;

import cn.tellazo.basiclib.R;

/**
 * Its page is layout_task_empty, a different layout from task_layout_task_empty.
 */
public class HomeTaskEmptyCallBack extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_task_empty;
    }
}
