/*
 * Lists the classes sitting directly in a package, taken from the JVM classpath, as a sorted set
 * of fully qualified names. Each classpath root holding the package's directory adds to the one
 * set, whether it is a folder or a jar; other URL kinds are skipped.
 */
package cn.tellazo.bzshchild.testing;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes (ARouter$$Root$$*, $$Providers$$*, $$Interceptors$$*) by
 * scanning the APK's dex files; under Robolectric there are none. This shadow answers the same question
 * from the JVM classpath, so LogisticsCenter.init / afterInit run exactly as on a device.
 * Registered in robolectric.properties (shadows=..., instrumentedPackages=com.alibaba.android.arouter.utils).
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // getResources takes a slash-separated path, so a.b.c becomes a/b/c.
        String path = packageName.replace('.', '/');
        // A TreeSet keeps the names sorted and holds a class found under two roots only once.
        Set<String> names = new TreeSet<>();
        ClassLoader loader = ShadowARouterClassUtils.class.getClassLoader();
        Enumeration<URL> urls = loader.getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles returns null when the path cannot be listed as a directory, so that
                // root is skipped.
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Removing the 6 characters of .class turns Foo.class into Foo, which then
                    // gets the package prefix. Inner classes such as Foo$1.class are listed too,
                    // while subfolders, and with them nested packages, are not entered.
                    if (n.endsWith(".class")) names.add(packageName + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // With caching off, the connection hands back a JarFile of its own, so closing it
                // in the try block does not close one cached for other users.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        // Keeps only entries directly under the package. For path a/b, a/b/C.class
                        // passes, but a/b/sub/D.class fails because a slash follows a/b/. The kept
                        // name then loses .class and its slashes become dots.
                        if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
