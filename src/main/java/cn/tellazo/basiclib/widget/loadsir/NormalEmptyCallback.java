package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

/**
 * Same layout as EmptyCallback, so editing that layout changes both pages.
 */
public class NormalEmptyCallback extends Callback {


    @Override
    protected int onCreateView() {
        return R.layout.layou_normal_empty;
    }
}
