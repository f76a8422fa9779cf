/*
 * Extends ListView with pull-down refresh and bottom load-more. On the first setAdapter it adds a
 * header strip, a footer strip or both, per the configured Mode, and touch moves at the top become
 * header padding changes through updatePull. The state field and currentMode together decide which
 * strip setState updates. Releasing past the header's height enters REFRESHING and calls
 * onRefresh, while over-scrolling at the end enters REFRESHING through loadMoreIfAtBottom and
 * calls onLoadMore. No path in this class leaves REFRESHING, so the state returns only through an
 * outside call such as setState(State.RESET).
 */
package com.solnorix.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends ListView implements OnScrollListener {
	public static enum State {
		RESET(0x0), PULL_TO_REFRESH(0x1), RELEASE_TO_REFRESH(0x2), REFRESHING(0x8);

		private int mIntValue;

		/**
		 * Returns the constant whose int value matches, falling back to RESET for any other value
		 * such as 3.
		 */
		static State mapIntToValue(final int stateInt) {
			for (State value : State.values()) {
				if (stateInt == value.getIntValue()) {
					return value;
				}
			}

			return RESET;
		}

		private State(int intValue) {
			mIntValue = intValue;
		}

		int getIntValue() {
			return mIntValue;
		}
	}

    /**
     * Simple Listener to listen for any callbacks to Refresh.
     */
    public static interface OnRefreshListener {
        /**
         * 下拉触发刷新
         */
        public void onRefresh(PullToRefreshListView refreshView);

        /**
         * 上拉触发加载更多
         */
        public void onLoadMore(PullToRefreshListView refreshView);
    }

	public static enum Mode {
        /**
         * Disable all Pull-to-Refresh gesture and Refreshing handling
         */
		DISABLE,

		/**
		 * Only support refreshing the Data
		 */
        PULL_DOWN,

        /**
         * Support refreshing and loading more
         */
		BOTH,

		PULL_UP;

		public boolean isShowHeaderView() {
			return this == BOTH || this == PULL_DOWN;
		}

		public boolean isShowFooterView() {
			return this == BOTH || this == PULL_UP;
		}

		public boolean isAllowPull() {
			return this != DISABLE;
		}
	}



	/**
	 * mode is the configured set of gestures and is read only by applyMode; currentMode is the
	 * direction now being handled, never BOTH, and picks the strip that setState updates.
	 */
	private Mode mode;
	private Mode currentMode;

    /**
     * 占位视图
     */
    private FrameLayout placeholderView;
    private boolean headerPlaceholderAdded;

	/**
	 * A startY of 0 means no anchor yet: the first move event records it, and once a pull starts
	 * it moves to the point where the pull was detected, so offsets count from there.
	 */
	private int startY;
    int currentY;

    /**
     * Updated by onScroll and compared with getCount in overScrollBy to tell whether the rows
     * overflow the screen.
     */
    private int visibleItemCount;

    private int touchSlop;

    private boolean pulling;

    private boolean loadMoreEnabled;
	private State state;

	private OnRefreshListener refreshListener;

	private BaseLoadingLayout headerView;
	private BaseLoadingLayout footerView;

	/**
	 * Set when refresh is called before a header exists; onAttachedToWindow then starts the
	 * refresh, using keepVisibleOnAttach as its show-animation flag.
	 */
	private boolean refreshOnAttach;
	private boolean keepVisibleOnAttach;

	boolean initialized;



	public void setOnRefreshListener(final OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public State getState() {
		return state;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

    public void setHeadView(BaseLoadingLayout headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(BaseLoadingLayout footerView) {
        this.footerView = footerView;
    }

    public BaseLoadingLayout getHeaderView() {
        return headerView;
    }

    public BaseLoadingLayout getFooterView() {
        return footerView;
    }

	/**
	 * Disabling shows the no-more-data footer right away with 10dp top and 15dp bottom padding,
	 * e.g. 20px and 30px at density 2; enabling only sets the flag, and the footer text comes back
	 * on the next reset.
	 */
	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnabled = enable;
        if (!loadMoreEnabled && footerView != null) {
            footerView.setPadding(0, dipToPx(10), 0, dipToPx(15));
            footerView.showNoMoreData();
        }
	}

    /**
     * Runs once, from the first setAdapter, so the strips are added before the adapter is set;
     * later setMode, setHeadView or setFooterView calls do not change which strips are in the
     * list.
     */
    private void applyMode() {
        initialized = true;
        switch (mode) {
        case BOTH:
            addHeader();
            addFooter();
            break;
        case PULL_UP:
            addFooter();
            break;
        case PULL_DOWN:
            addHeader();
            break;
        case DISABLE:
            break;
        }

        // current mode
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_DOWN;
    }

	private void addFooter() {
        if (footerView == null) {
			footerView = new DefaultLoadingLayout(getContext(), Mode.PULL_UP);
		}
        addFooterView(footerView, null, false);
	}

	private void addHeader() {
        if (headerView == null) {
            headerView = new DefaultLoadingLayout(getContext(), Mode.PULL_DOWN);
		}

        addHeaderView(headerView, null, false);
        if (!headerPlaceholderAdded) { //避免重复添加
            headerPlaceholderAdded = true;
            // The hidden placeholder is a second header row; onActionMove checks
            // getHeaderViewsCount() > 1 before handing an upward drag at the top to ListView.
            addHeaderView(placeholderView);
            placeholderView.setVisibility(View.GONE);
        }
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

    /**
     * With a header already present, the refresh starts now, scrolled to the top; otherwise it is
     * stored and run from onAttachedToWindow. showAnim true shows the header fully, and false
     * keeps it hidden while onRefresh runs.
     */
    public void refresh(boolean showAnim) {
		if (isRefreshing())
			return;

        if (headerView != null) { // header already prepared
            currentMode = Mode.PULL_DOWN;
            setSelection(0); // show header
            setState(State.REFRESHING, showAnim);
        } else { // Config the refresh
            this.refreshOnAttach = true;
            this.keepVisibleOnAttach = showAnim;
        }
	}

    /**
     * 更新头布局和尾部的UI
     */
    private void updatePull() {
        int contentHeight = 0;
		// Half the finger distance moves the strip: startY 100 and currentY 260 give offset 80, so
		// a 60px header gets top padding -(60-80) = 20 and alpha 1, and coming from
		// PULL_TO_REFRESH it becomes RELEASE_TO_REFRESH because 60 < 80.
		int offset = (int) ((currentY - startY) / 2f);
		switch (currentMode) {
        case PULL_UP:
            // In PULL_UP the bottom padding changes instead; onActionMove only calls this method
            // in PULL_DOWN mode.
            setSelection(getCount() - 1);
            if (footerView != null) {
                contentHeight = footerView.getContentHeight();
                footerView.setPadding(0, 0, 0, -(contentHeight + offset));
                float loadProgress = (float) Math.abs(offset) / contentHeight;
                footerView.setPullProgress(loadProgress);
            }
			break;
		default: //PULL_DOWN
            setSelection(0);

            if (headerView != null) {
                contentHeight = headerView.getContentHeight();
                headerView.setPadding(0, -(contentHeight - offset), 0, 0);
                float loadProgress = (float) Math.abs(offset) / contentHeight;
                headerView.setPullProgress(loadProgress);
            }
		}



        /**
         * 下拉头时加个透明度的渐变
         */
        if (currentMode == Mode.PULL_DOWN && this.headerView != null && contentHeight != 0) {
            float alpha;
            if (offset >= 0) {
                alpha =  offset * 1f / contentHeight >= 1 ? 1 : offset * 1f / contentHeight;
            } else {
                alpha =  offset * 1f / contentHeight <= -1 ? -1 : offset * 1f / contentHeight;
            }
            this.headerView.setAlpha(Math.abs(alpha));
        }


        //通知状态改变
        if (state != State.PULL_TO_REFRESH && contentHeight >= Math.abs(offset)) {
            setState(State.PULL_TO_REFRESH);
        } else if (state == State.PULL_TO_REFRESH && contentHeight < Math.abs(offset)) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

	/**
	 * Stores the state, then updates the strip chosen by currentMode; REFRESHING reads params[0],
	 * so callers must pass the show-animation boolean with it.
	 */
	public final void setState(final State state, final boolean... params) {
		this.state = state;
		switch (this.state) {
		case RESET:
			resetViews();
			break;
		case PULL_TO_REFRESH:
            showPullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
            showReleaseToRefresh();
			break;
		case REFRESHING:
			showRefreshing(params[0]);
			break;
		}
	}

	protected void resetViews() {
		pulling = false;
        switch (currentMode) {
        case PULL_UP:
            if (footerView != null) {
                // Both branches hide the footer again; with load-more disabled, it is set to
                // no-more-data rather than reset.
                if (loadMoreEnabled) {
                    footerView.onReset();
                    footerView.applyHiddenPadding();
                } else {
                    footerView.showNoMoreData();
                    footerView.applyHiddenPadding();
                }
            }
            break;
        case PULL_DOWN:
            if (headerView != null) {
                headerView.onReset();
                headerView.applyHiddenPadding();
            }
            break;
		}
	}

    protected void showPullToRefresh() {
        switch (currentMode) {
        case PULL_UP:
            if (footerView != null) {
                footerView.onPullToRefresh();
            }
            break;
        case PULL_DOWN:
            if (headerView != null) {
                headerView.onPullToRefresh();
            }
            break;
        }
    }

    protected void showReleaseToRefresh() {
        switch (currentMode) {
        case PULL_UP:
            footerView.onReleaseToRefresh();
            break;
        case PULL_DOWN:
            if (headerView != null) {
                headerView.onReleaseToRefresh();
            }
            break;
        }
    }

	protected void showRefreshing(boolean setupAnim) {
        // View changes and callbacks here run only when a listener is set.
        if (refreshListener != null) {
            if (currentMode.isShowHeaderView()) {
                if (headerView != null) {
                    headerView.onRefreshing();
                }
            } else if (currentMode.isShowFooterView()) {
                if (footerView != null) {
                    footerView.onRefreshing();
                }
            }

            switch (currentMode) {
            case PULL_UP :
                if (footerView != null) {
                    // setupAnim true shows the strip at full size, while false parks it at minus
                    // its height so the work runs without showing it.
                    if (setupAnim) {
                        footerView.setPadding(0, 0, 0, 0);
                    } else {
                        int contentHeight = footerView.getContentHeight();
                        int startPadding = -contentHeight;
                        footerView.setPadding(0, startPadding, 0, 0);
                    }
                    refreshListener.onLoadMore(this);
                }
                break;
            default:
                //列表项不多于两个时隐藏尾部视图
                if ((getAdapter() == null || getAdapter().getCount() <= 2) && footerView != null) {
                    int startPadding = -footerView.getContentHeight();
                    footerView.setPadding(0, startPadding, 0, 0);
                }

                if (headerView != null) {
                    if (setupAnim) {
                        headerView.setPadding(0, 0, 0, 0);
                    } else {
                        int contentHeight = headerView.getContentHeight();
                        int startPadding = -contentHeight;
                        headerView.setPadding(0, startPadding, 0, 0);
                    }
                    refreshListener.onRefresh(this);
                }
                break;
            }
        }
	}


	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Only the first call adds the loading strips; the initialized flag stops repeats when the
		// adapter is swapped.
		if (!initialized) {
			applyMode();
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Runs the refresh stored by refresh() once the view is attached, then clears the request
		// so reattaching does not repeat it.
		if (!isRefreshing() && refreshOnAttach) {
			currentMode = Mode.PULL_DOWN;
			setSelection(0);
			setState(State.REFRESHING, keepVisibleOnAttach);
			refreshOnAttach = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Header and footer come in with the first setAdapter (applyMode); until then mode can be set.
	 */
	private void init(Context context) {
		// touchSlop is the minimum travel, in pixels, before onActionMove starts moving the
		// header.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		placeholderView = new FrameLayout(context);
		mode = Mode.BOTH;
		currentMode = Mode.PULL_DOWN;
		state = State.RESET;
		setOnScrollListener(this);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            onActionDown(event);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
            onActionUp(event);
			break;

		case MotionEvent.ACTION_MOVE:
            onActionMove(event);
			break;
		}

		// Every event still reaches ListView after the pull handling, so normal scrolling keeps
		// working alongside it.
		return super.onTouchEvent(event);
	}

    public void onActionDown(MotionEvent event) {
		if (isRefreshing()) {
			return;
		}
    }

    public void onActionMove(MotionEvent event) {
        if (startY == 0) {
            startY = (int) event.getY();
            return;
        }

        currentY = (int) event.getY();

        // At the top, with the placeholder header present, an upward drag before any pull has
        // begun is left for ListView to scroll.
        if (!pulling && getFirstVisiblePosition() == 0 &&
                getHeaderViewsCount() > 1 && startY - currentY > 0) {
            return;
        }

        // Rows in the middle of the list are neither top nor bottom, so no pull can start there.
        if (getFirstVisiblePosition() > 0 && getLastVisiblePosition() < getCount() - 1) {
            return;
        }

        if (isRefreshing()) {
            return;
        }

        //判断当前是上拉还是下拉
        if (!pulling && getFirstVisiblePosition() == 0 && currentY - startY > 0) {
            pulling = true;
            startY = currentY;
            currentMode = Mode.PULL_DOWN;
        } else if (!pulling && getLastVisiblePosition() == getCount() - 1 && startY - currentY > 0) {
            pulling = true;
            startY = currentY;
            currentMode = Mode.PULL_UP;
        }

        if (!isRefreshing() && pulling && Math.abs(currentY - startY) > touchSlop) {
            if (currentMode == Mode.PULL_DOWN) {  //只支持下拉更新动画
                updatePull();
            }
        }
    }

    /**
     * Lifting clears the gesture anchors. In PULL_DOWN, a release in RELEASE_TO_REFRESH with a
     * listener set starts the refresh with the header visible, and any other release resets and
     * hides the header.
     */
    public void onActionUp(MotionEvent event) {
        pulling = false;
        startY = 0;

        if (!isRefreshing()) {
            if (currentMode == Mode.PULL_DOWN) { //上拉不支持动画
                if (!isRefreshing() && state == State.RELEASE_TO_REFRESH && refreshListener != null) {
                    setState(State.REFRESHING, true);
                } else {
                    setState(State.RESET);
                }
            }
        }
    }

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// deltaY > 0 means scrolling toward the end. If the rows overflow the screen, this may
		// trigger load-more; otherwise, with load-more disabled and more than two rows, the footer
		// shows no-more-data.
		if (getCount() > 0 && deltaY > 0) {
            if (!isRefreshing()) {
                if (getCount() > this.visibleItemCount) {
                    loadMoreIfAtBottom();
                } else if(!loadMoreEnabled) {
                    if (getCount() > 2 && footerView != null) { //因为要显示“占位视图”，默认有两个头布局和一个尾布局
                        footerView.setPadding(0, dipToPx(10), 0, dipToPx(15));
                        footerView.showNoMoreData();
                    }
                }
            }
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	void loadMoreIfAtBottom() {
		if (footerView != null) {
            if (getLastVisiblePosition() == getCount() - 1
                    && !isRefreshing() && loadMoreEnabled) {

				if (refreshListener != null) {
					footerView.setPadding(0, 0, 0, 0);
                    // state is set before onLoadMore is called, so over-scroll events during the
                    // callback see isRefreshing and do nothing; setState is bypassed, so
                    // showRefreshing does not run here.
                    state = State.REFRESHING;
                    refreshListener.onLoadMore(PullToRefreshListView.this);
                    currentMode = Mode.PULL_UP;
                    footerView.onRefreshing();
                }
            } else if (getLastVisiblePosition() == getCount() - 1
                    && !isRefreshing() && !loadMoreEnabled) {

                footerView.setPadding(0, dipToPx(10), 0, dipToPx(15));
                footerView.showNoMoreData();
			}
		}
	}

    /**
     * Converts dp to pixels with the screen density and truncates, e.g. 15dp at density 1.5 gives
     * 22.5, returned as 22.
     */
    private int dipToPx(int dip) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

}
