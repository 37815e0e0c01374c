package cn.tellazo.basiclib.widget.loadsir.callback;

import cn.tellazo.basiclib.R;

/**
 * Its page is the layout_reward_empty layout resource.
 */
public class HomeRewardEmptyCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_reward_empty;
    }
}
