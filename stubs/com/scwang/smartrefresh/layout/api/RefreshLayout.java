// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the layout as
// handed to the refresh/load-more listeners (the code only names the type).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
