/*
 * Returns the same fixed layout resource id as EmptyCallback from onCreateView, its only override.
 */
package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

public class NormalEmptyCallback extends Callback {


    @Override
    protected int onCreateView() {
        return R.layout.layou_normal_empty;
    }
}
