package cn.tellazo.basiclib.widget.loadsir.core;

import android.view.View;

import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a view so that it can be swapped for one of the page states (callbacks) set up once
 * with beginBuilder()...commit() (see TellazoApplication).
 */
public class LoadSir {

    /**
     * Until commit runs, the default has no callbacks, so every showCallback call throws.
     */
    private static volatile LoadSir defaultLoadSir = new LoadSir(new ArrayList<>());
    final List<Class<? extends Callback>> callbacks;

    private LoadSir(List<Class<? extends Callback>> callbacks) {
        this.callbacks = callbacks;
    }

    public static LoadSir getDefault() {
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Wraps target (a View inside a ViewGroup) and shows it.
     */
    public LoadService register(Object target) {
        // target must be a View already inside a ViewGroup; otherwise the cast or LoadService
        // fails.
        return new LoadService(this, (View) target);
    }

    public static class Builder {
        private final List<Class<? extends Callback>> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            // Only the class is kept, and a fresh instance is made for each page.
            callbacks.add(callback.getClass());
            return this;
        }

        public void commit() {
            // The builder's list is stored without a copy. Services registered earlier keep the
            // LoadSir they were given.
            defaultLoadSir = new LoadSir(callbacks);
        }
    }
}
