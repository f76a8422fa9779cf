package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling content view. Pulling the content down while it is at its top, further
 * than the header height, starts a refresh; the header stays shown until finishRefresh. Reaching
 * the end of the content after an upward drag (or its fling) starts a load-more when load-more is
 * on; the next one needs another upward drag and a finishLoadMore in between.
 */
public class SwipeRefreshLayout extends ViewGroup {

    /**
     * Height of the header area in dp, which is also the pull distance that starts a refresh.
     */
    private static final int HEADER_HEIGHT_DP = 56;

    /**
     * A finger must move further than this before a move counts as a drag in either direction.
     */
    private final int touchSlop;
    private final int headerHeight;
    private final ProgressBar headerView;
    private View contentView;

    private RefreshListener refreshListener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private float lastY;
    private boolean pulling;
    /**
     * Set by an upward drag; a scroll of the content counts towards load-more only while set.
     */
    private boolean draggedUp;
    /**
     * How far the content is moved down, in px.
     */
    private float offset;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Rounded to whole px. For example, 56 dp at density 3 is 168 px, and at density 1.5 it is
        // 84 px.
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        headerView = new ProgressBar(context);
        headerView.setIndeterminate(true);
        // Shown only while the content is moved down, so its animation runs only then.
        headerView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from the layout is the content; the header is added after it and laid out
        // above the top edge, where it shows only while the content is moved down.
        if (getChildCount() > 0) {
            setContentView(getChildAt(0));
        }
        // Only the first child from the layout is measured and laid out; any other child gets no
        // size. The header is added last, so it is drawn over the content.
        addView(headerView);
    }

    private void setContentView(View view) {
        contentView = view;
        contentView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Layout passes also report scrolls; without a drag they start nothing.
                if (draggedUp) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Turning load-more off also ends a load-more in progress.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            loadingMore = false;
        }
    }

    /**
     * Hides the header and lets the next pull start a refresh again.
     */
    public void finishRefresh() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        setOffset(0);
        // Reports false only when a refresh was running, so repeated calls report it once.
        if (wasRefreshing && refreshListener != null) {
            refreshListener.onStateChanged(false);
        }
    }

    /**
     * Lets the next time the end is reached start a load-more again.
     */
    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (contentView != null) {
            // The given sizes are used whatever their mode, and the content fills the area inside
            // the padding.
            contentView.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // At most headerHeight each way, so the bar fits in the header area.
        headerView.measure(MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            contentView.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + contentView.getMeasuredWidth(),
                    getPaddingTop() + contentView.getMeasuredHeight());
        }
        // The header is centred in the area of headerHeight just above the top edge.
        int headerWidth = headerView.getMeasuredWidth();
        int headerViewHeight = headerView.getMeasuredHeight();
        int left = (r - l - headerWidth) / 2;
        // With padding 0, headerHeight 168 and a bar 144 high, top is -168 + 12 = -156 and the
        // bottom is -12. At an offset of 168 the bar shows at 12 to 156.
        int top = getPaddingTop() - headerHeight + (headerHeight - headerViewHeight) / 2;
        headerView.layout(left, top, left + headerWidth, top + headerViewHeight);
    }

    /**
     * Sees every event, also after the content has asked not to be intercepted, so an upward drag
     * is always noticed. A drag when the content cannot scroll further counts as reaching its end,
     * which also covers content shorter than this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY is set here before onInterceptTouchEvent runs for the same event, and the
                // pull measures from it.
                draggedUp = false;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked on every move. loadingMore keeps the check from firing a second
                // load-more.
                if (downY - ev.getY() > touchSlop) {
                    draggedUp = true;
                    checkLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Depends on dispatchTouchEvent having set downY for this down event.
                lastY = downY;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward drag at the top of the content becomes a pull; the content no longer
                // gets the gesture.
                if (!refreshing && dy > touchSlop && !contentView.canScrollVertically(-1)) {
                    pulling = true;
                    // The pull starts here, so the slop distance is not added to the offset.
                    lastY = ev.getY();
                    // From now on the events go to onTouchEvent, and the content gets a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a pull taken over by onInterceptTouchEvent is handled here.
        if (!pulling) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, so the pull feels heavier than a scroll.
                float y = event.getY();
                // Clamped at 0, so dragging back past the start does not move the content above
                // its place.
                setOffset(Math.max(0, offset + (y - lastY) / 2));
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Half-speed travel means a 168 px header needs 336 px of finger movement to start
                // a refresh.
                if (offset >= headerHeight) {
                    startRefresh();
                } else {
                    setOffset(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRefresh() {
        // Set before the listener runs, so during a refresh pulls are not intercepted and
        // load-more does not start.
        refreshing = true;
        setOffset(headerHeight);
        if (refreshListener != null) {
            refreshListener.onStateChanged(true);
            refreshListener.onRefresh();
        }
    }

    private void checkLoadMore() {
        if (canLoadMore && !loadingMore && !refreshing && contentView != null
                && !contentView.canScrollVertically(1)) {
            // Set, and draggedUp cleared, before the callback, so later scrolls of this gesture do
            // not fire again.
            loadingMore = true;
            draggedUp = false;
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
    }

    private void setOffset(float offset) {
        this.offset = offset;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        // The header moves with the content, so it stays just above the content's top edge.
        headerView.setTranslationY(offset);
        // INVISIBLE rather than GONE keeps the header laid out.
        headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * onStateChanged gets true when a refresh starts and false when finishRefresh ends it.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();

        void onStateChanged(boolean refreshing);
    }
}
