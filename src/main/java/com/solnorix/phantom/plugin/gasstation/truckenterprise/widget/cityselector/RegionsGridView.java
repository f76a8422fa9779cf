/*
 * GridView for region cells that measures to the full height of its content. After the children
 * are drawn, it paints its own divider lines between rows and columns. Line positions are computed
 * from the width and height of the first child and applied to every row and column.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.utils.AppContextHolder;

/**
 * 绘制了网格格式的地区列表
 */
public class RegionsGridView extends GridView {

    /**
     * Static, so it holds the divider size of the most recently constructed instance and is shared
     * by all instances. It offsets only the bottom line.
     */
    private static int sharedDividerSize = 2;
    private int dividerSize;

    public RegionsGridView(final Context context) {
        super(context);
        initAttributes();
    }

    public RegionsGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    private void initAttributes() {
        dividerSize = AppContextHolder.getContext().getResources().getDimensionPixelSize(R
                .dimen.spacing_ss_tiny);
        sharedDividerSize = dividerSize;
        setSelector(android.R.color.transparent);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2 lets the grid lay out every row instead of
        // scrolling, so it can sit inside a scrolling parent.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        final int numColumns = getNumColumns();
        final int itemCount = getChildCount();
        final View itemView = getChildAt(0);
        if (itemCount <= 0 || itemView == null) {
            return;
        }
        // Rows round up for a partial last row: 7 cells in 3 columns give 3 rows.
        final int rows = (int) Math.ceil(itemCount / (double) numColumns);
        final Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.ac2));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dividerSize);

        drawHorizontalDividers(canvas, rows, itemView.getWidth() * numColumns, paint);
        drawVerticalDividers(canvas, numColumns, rows * itemView.getHeight(), paint);
    }

    private void drawHorizontalDividers(final Canvas canvas, final int rows,
                                        final int maxWidth,
                                        final Paint paint) {
        final View view = getChildAt(0);
        if (view == null) {
            return;
        }
        final int height = view.getHeight();
        for (int i = 0; i <= rows; i++) {
            if (i == rows) {
                // The bottom line is raised by half a divider plus sharedDividerSize. With 100 px
                // rows, 3 rows and a 2 px divider it sits at 300 - 1 - 2 = 297.
                canvas.drawLine(0, height * rows - dividerSize / 2 - sharedDividerSize,
                        maxWidth, height * rows - dividerSize / 2 - sharedDividerSize, paint);
                break;
            }
            // Row 0 is skipped, so no line is drawn along the top edge; inner lines are centered
            // on each row boundary.
            if (i != 0) {
                canvas.drawLine(0, height * i - dividerSize / 2,
                        maxWidth, height * i - dividerSize / 2, paint);
            }
        }
    }

    private void drawVerticalDividers(final Canvas canvas, final int columns,
                                      final int maxHeight,
                                      final Paint paint) {
        final View view = getChildAt(0);
        if (view == null) {
            return;
        }
        final int width = view.getWidth();
        for (int i = 0; i <= columns; i++) {
            // Only inner column boundaries get a line; the left and right edges are left bare.
            if (i != 0 && i != columns) {
                canvas.drawLine(width * i - dividerSize / 2, 0,
                        width * i - dividerSize / 2, maxHeight, paint);
            }
        }
    }

}
