/*
 * Provides an abstract header or footer strip for the pull-to-refresh list. The constructor
 * inflates the subclass's footer layout in PULL_UP mode and its header layout in every other mode.
 * It hides the strip behind a negative top padding equal to its measured height, then calls
 * bindViews and onReset. The list then drives the subclass through the onReset, onPullToRefresh,
 * onReleaseToRefresh, onRefreshing and showNoMoreData hooks, and moves the strip by changing its
 * padding.
 */
package com.solnorix.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseLoadingLayout extends LinearLayout {

	protected Context context;
	protected PullToRefreshListView.Mode mode;
    private ViewGroup contentView;

	public BaseLoadingLayout(Context context, PullToRefreshListView.Mode mode) {
		super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
		this.mode = mode;

        switch (mode) {
        case PULL_UP:
            contentView = (ViewGroup) LayoutInflater.from(context).inflate(getFooterLayoutId(), null);
            LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            footerParams.gravity = Gravity.TOP;
            this.addView(contentView, footerParams);
            applyHiddenPadding();
            break;
        default: //PULL_DOWN
            contentView = (ViewGroup) LayoutInflater.from(context).inflate(getHeaderLayoutId(), null);
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            headerParams.gravity = Gravity.BOTTOM;
            this.addView(contentView, headerParams);
            applyHiddenPadding();
            break;
        }

        // bindViews and onReset run inside this constructor, before a subclass's field
        // initializers, so fields a subclass assigns here must not have initializers or those will
        // overwrite them.
        bindViews(contentView);
		onReset();
	}

	public int getContentHeight(){
		// A zero height means no layout pass has run yet, so the view is measured on the spot;
		// this lets applyHiddenPadding work during construction.
		if (contentView.getMeasuredHeight() <= 0) {
			measureView(contentView);
		}
		return contentView.getMeasuredHeight();
	}

    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 leaves the width unconstrained unless the params give a fixed width;
        // a positive height such as 120 becomes EXACTLY 120, while WRAP_CONTENT or MATCH_PARENT
        // becomes UNSPECIFIED so the view reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void applyHiddenPadding() {
        setPadding(0, getContentHeight() * -1, 0,  0);
    }

    public abstract void showNoMoreData();

    public abstract void setPullProgress(float loadProgress);

    public abstract void bindViews(View contentView);

    public abstract int getHeaderLayoutId();

    public abstract int getFooterLayoutId();

    public abstract void onReset();

    public abstract void onRefreshing();

    public abstract void onPullToRefresh();

    public abstract void onReleaseToRefresh();

}
