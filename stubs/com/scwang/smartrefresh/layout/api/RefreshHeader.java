// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader): a header view
// given to SmartRefreshLayout.setRefreshHeader. Implementing it needs no methods (see RefreshInternal).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
