package cn.tellazo.bzshchild.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost (and its ShadowTabSpec) record tabs without adding their
 * indicator views to the TabWidget, so MainActivity's getTabWidget().getChildAt(i) is null. These
 * empty shadows replace them: every TabHost and TabSpec method runs the real code.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
