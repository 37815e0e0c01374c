// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter): a footer view
// given to SmartRefreshLayout.setRefreshFooter. Implementing it needs no methods (see RefreshInternal).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
