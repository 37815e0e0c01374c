/*
 * Returns a fixed layout resource id from its one onCreateView override.
 */
package cn.tellazo.basiclib.widget.loadsir.callback;

import cn.tellazo.basiclib.R;

public class HomeTaskEmptyCallBack extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_task_empty;
    }
}
