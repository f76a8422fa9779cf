/*
 * RecyclerView decoration that adds a fixed gap below each item, read once in pixels from the
 * spacing_10 dimension.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 列表元素底部的间距
     */
    protected int spacing;

    public SpacingItemDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item gets the gap too and the other sides
        // stay zero.
        outRect.bottom = spacing;
    }
}
