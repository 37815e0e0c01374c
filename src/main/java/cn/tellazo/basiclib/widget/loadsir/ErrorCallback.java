package cn.tellazo.basiclib.widget.loadsir;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

/**
 * Its page is layout_load_error: the list could not be loaded.
 */
public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        // LoadService inflates this layout at most once per service and reuses the page.
        return R.layout.layout_load_error;
    }
}
