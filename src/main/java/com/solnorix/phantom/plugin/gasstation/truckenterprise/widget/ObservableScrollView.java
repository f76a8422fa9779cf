/*
 * A ScrollView that forwards each scroll position change to one optional listener, after the base
 * class has handled it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 监听滚动事件的ScrollView。
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Arguments are the new and old horizontal and vertical scroll offsets, passed through
            // unchanged.
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }


    /**
     * Holds a single listener; a later call replaces it, and null stops forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        listener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }


}
