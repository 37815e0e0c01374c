package cn.tellazo.basiclib.widget.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a frame in the place of the registered view; the frame shows either that view
 * (showSuccess) or the page of one registered callback (showCallback).
 */
public class LoadService<T> {

    private final LoadSir loadSir;
    private final View target;
    private final FrameLayout frame;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(LoadSir loadSir, View target) {
        this.loadSir = loadSir;
        this.target = target;
        // target must already sit in a ViewGroup; otherwise this fails.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The params are read before the removal and given to the frame, so the frame takes the
        // target's exact place and size.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        frame = new FrameLayout(target.getContext());
        // Inside the frame, the target fills the whole area.
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
    }

    public void showCallback(Class<? extends Callback> callback) {
        // Only classes committed to this LoadSir can be shown; any other class throws.
        if (!loadSir.callbacks.contains(callback)) {
            throw new IllegalArgumentException(callback.getName() + " is not registered with LoadSir");
        }
        // Pages are cached per class, so each page is inflated and added once and after that only
        // made visible.
        View page = pages.get(callback);
        if (page == null) {
            try {
                page = callback.newInstance().createView(frame);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            pages.put(callback, page);
            frame.addView(page);
        }
        show(page);
    }

    public void showSuccess() {
        show(target);
    }

    private void show(View shown) {
        // Exactly one child stays visible and the rest are GONE, so each state takes up no space
        // while hidden.
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }
}
