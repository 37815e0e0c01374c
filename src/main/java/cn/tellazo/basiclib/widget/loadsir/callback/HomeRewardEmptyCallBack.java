/*
 * Returns a fixed layout resource id from its single onCreateView override.
 */
package cn.tellazo.basiclib.widget.loadsir.callback;

import cn.tellazo.basiclib.R;

public class HomeRewardEmptyCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_reward_empty;
    }
}
