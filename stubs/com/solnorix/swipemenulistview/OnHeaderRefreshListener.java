// Stand-in for the list library's pull-down (header) refresh callback.
package com.solnorix.swipemenulistview;

public interface OnHeaderRefreshListener {
    void onHeaderRefresh();
}
