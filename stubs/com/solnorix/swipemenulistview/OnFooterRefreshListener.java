// Stand-in for the list library's load-more (footer) callback.
package com.solnorix.swipemenulistview;

public interface OnFooterRefreshListener {
    void onFooterRefresh();
}
