package cn.tellazo.bzshchild.testing;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * ARouter keeps its state in static fields (hasInit, the Application context, the route Warehouse).
 * Robolectric reuses one sandbox ClassLoader for many tests, so without this the 2nd test's
 * Application.onCreate -> ARouter.init() is a no-op and navigation() uses the 1st test's Application.
 * This shadow resets that state and then runs the real ARouter.init.
 */
@Implements(value = ARouter.class, isInAndroidSdk = false)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) {
        try {
            // Each flag is cleared so the real init below runs again instead of returning early.
            setStatic(ARouter.class, "hasInit", false);
            Class<?> internal = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            setStatic(internal, "hasInit", false);
            setStatic(internal, "interceptorService", null);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            // Empties the route tables so this test's init fills them anew.
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reset ARouter", e);
        }
        // Calls the real init, not this shadow again, with this test's Application.
        Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
    }

    /**
     * Static fields only: set() is given a null receiver.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
