// Stand-in for the list library's SwipeMenuListView: a ListView with a pull-down header that calls
// OnHeaderRefreshListener when pulled past its height and released, and a load-more footer (shown
// while enabled) that calls OnFooterRefreshListener when it scrolls into view or is tapped. Each
// callback runs once until its ...RefreshComplete() is called.
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {
    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在刷新…";
    private static final String LOAD_MORE_TEXT = "点击加载更多";
    private static final String LOADING_TEXT = "正在加载…";

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int headerHeight;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean headerRefreshing;
    private boolean footerEnabled;
    private boolean footerLoading;
    private float pullStartY = -1;
    private int loadRequestedAt = -1;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = Math.round(56 * getResources().getDisplayMetrics().density);

        header = row(context);
        headerProgress = new ProgressBar(context);
        headerText = new TextView(context);
        header.addView(headerProgress, new LinearLayout.LayoutParams(headerHeight / 2, headerHeight / 2));
        header.addView(headerText);
        setHeaderShown(0);
        addHeaderView(header, null, false);

        footer = row(context);
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(headerHeight / 2, headerHeight / 2));
        footer.addView(footerText);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        showFooter();

        setOnScrollListener(this);
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerListener = listener;
    }

    /** Shows the header in its refreshing state without calling the listener. */
    public void showHeaderRefreshing() {
        headerRefreshing = true;
        headerProgress.setVisibility(VISIBLE);
        headerText.setText(REFRESHING_TEXT);
        setHeaderShown(headerHeight);
        setSelection(0);
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        setHeaderShown(0);
    }

    public void setRefreshFooterEnable(boolean enable) {
        footerEnabled = enable;
        if (!enable) {
            footerLoading = false;
        }
        showFooter();
    }

    public void onFooterRefreshComplete() {
        footerLoading = false;
        showFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = atTop() && !headerRefreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 && atTop() && !headerRefreshing) {
                    pullStartY = ev.getY();
                }
                if (pullStartY >= 0) {
                    int pulled = (int) ((ev.getY() - pullStartY) / 2);
                    if (pulled > 0) {
                        headerProgress.setVisibility(GONE);
                        headerText.setText(pulled >= headerHeight ? RELEASE_TEXT : PULL_TEXT);
                        setHeaderShown(pulled);
                        return true;
                    }
                    setHeaderShown(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullStartY >= 0) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (ev.getY() - pullStartY) / 2 >= headerHeight;
                    pullStartY = -1;
                    if (release) {
                        showHeaderRefreshing();
                        if (headerListener != null) {
                            headerListener.onHeaderRefresh();
                        }
                        return true;
                    }
                    setHeaderShown(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A scroll that comes to rest at the bottom asks for more, also after a failed load. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    /** Reaching the bottom asks for more once per list length, so a failed load is not retried in a loop. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != loadRequestedAt) {
            loadMore();
        }
    }

    private void loadMore() {
        if (!footerEnabled || footerLoading || headerRefreshing) {
            return;
        }
        loadRequestedAt = getCount();
        footerLoading = true;
        showFooter();
        if (footerListener != null) {
            footerListener.onFooterRefresh();
        }
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setHeaderShown(int height) {
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        setRowHeight(header, Math.max(height, 1));
    }

    /** Resizes a header/footer row in place: fresh params would lose the list's view type and let
     *  the row be recycled as an adapter row. */
    private static void setRowHeight(View row, int height) {
        if (row.getLayoutParams() == null) {
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        } else {
            row.getLayoutParams().height = height;
            row.requestLayout();
        }
    }

    private void showFooter() {
        footer.setVisibility(footerEnabled ? VISIBLE : GONE);
        footerProgress.setVisibility(footerLoading ? VISIBLE : GONE);
        footerText.setText(footerLoading ? LOADING_TEXT : LOAD_MORE_TEXT);
        setRowHeight(footer, footerEnabled ? headerHeight : 1);
    }
}
