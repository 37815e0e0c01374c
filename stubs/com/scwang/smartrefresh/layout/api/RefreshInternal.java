// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal): what the
// layout tells its header and footer. All members have defaults, so any View can implement them.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    /** The view shown above (header) or below (footer) the content. */
    default View getView() { return (View) this; }

    /** Pull distance over the view's height: 1 or more means a release starts the refresh/load. */
    default void onMoving(float percent) {}

    /** Refreshing/loading has started. */
    default void onStartAnimator() {}

    /** Refreshing/loading has finished. */
    default void onFinish() {}
}
