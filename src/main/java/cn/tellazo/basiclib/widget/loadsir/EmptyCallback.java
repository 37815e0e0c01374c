package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

/**
 * Shows layou_normal_empty as its page; NormalEmptyCallback uses the same layout.
 */
public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layou_normal_empty;
    }
}
