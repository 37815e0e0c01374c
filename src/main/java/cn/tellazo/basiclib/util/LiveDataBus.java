/*
 * with() creates a BusLiveData per key the first time it is asked for, under the instance lock,
 * and caches it. Every caller with the same key therefore shares one object whatever type it
 * passes; the type only shapes the unchecked cast. BusLiveData counts setValue calls and wraps
 * each observer in a check against the count seen at subscribe time.
 */
package cn.tellazo.basiclib.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one MutableLiveData per key. An observer gets only the values set after
 * it subscribed, not the last one from before.
 */
public final class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new BusLiveData<>();
            bus.put(key, data);
        }
        return (MutableLiveData<T>) data;
    }

    private static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;

        /**
         * Only setValue raises the count. LiveData delivers postValue through setValue on the main
         * thread, so posted values are counted too.
         */
        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            final int start = version;
            super.observe(owner, value -> {
                // Example: three values were set before subscribing, so start is 3. LiveData
                // replays the third value at once, but 3 > 3 is false. The next setValue raises
                // version to 4 and passes.
                if (version > start) observer.onChanged(value);
            });
        }
    }
}
