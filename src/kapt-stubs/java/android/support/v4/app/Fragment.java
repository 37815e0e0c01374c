package android.support.v4.app;

/**
 * Seen only by kapt (not compiled into the app): arouter-compiler 1.5.2's RouteProcessor calls
 * getTypeElement("android.support.v4.app.Fragment").asType() unconditionally and NPEs without it
 * (on Gradle, Jetifier rewrites that constant to androidx.fragment.app.Fragment).
 */
public class Fragment {
}
