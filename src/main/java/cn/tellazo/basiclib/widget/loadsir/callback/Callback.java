package cn.tellazo.basiclib.widget.loadsir.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page state (empty, error, ...) that LoadSir can show in place of the registered view.
 */
public abstract class Callback {

    /**
     * Returns a layout resource id. LoadService creates callbacks by reflection, so subclasses
     * need a public no-argument constructor.
     */
    protected abstract int onCreateView();

    /**
     * Inflates this state's layout into parent (not attached).
     */
    public View createView(ViewGroup parent) {
        // The page is not attached here because LoadService adds it to its frame itself.
        return LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
    }
}
