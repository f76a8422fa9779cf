/*
 * A ViewGroup that places its children left to right and wraps them onto new lines when a line
 * runs out of width. onMeasure measures every child, settles the width, groups the children into
 * Line objects, and sums line heights plus vertical spacing. onLayout then walks those same lines,
 * so it relies on the lines built by the latest measure pass. LayoutConfig holds gravity, spacing
 * and justification, read once from XML attributes. Within a line, leftover width is either spread
 * across the children when justified or used to shift the line by gravity.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.AttrStyleables;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class WarpLinearLayout extends ViewGroup {

    private List<Line> lines;
    private LayoutConfig config;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.WarpLinearLayoutDefault);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = new LayoutConfig(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int childCount = getChildCount();


        // Children are measured with the parent's own specs, so each child's measured size is
        // known before the widths and lines are computed.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthResultSize = 0;
        int heightResultSize = 0;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                widthResultSize = widthSize;
                break;
            // Width is the sum of all children on one row with spacing between them, plus padding,
            // capped at the size offered.
            case MeasureSpec.AT_MOST:
                widthResultSize = 0;
                for (int i = 0; i < childCount; i++) {
                    if (i != 0) {
                        widthResultSize += config.horizontalSpacing;
                    }
                    widthResultSize += getChildAt(i).getMeasuredWidth();
                }
                //padding
                widthResultSize += (getPaddingLeft() + getPaddingRight());
                widthResultSize = widthResultSize > widthSize ? widthSize : widthResultSize;
                break;
            // Same sum as AT_MOST without the cap, so every child fits on a single line.
            case MeasureSpec.UNSPECIFIED:
                widthResultSize = 0;
                for (int i = 0; i < childCount; i++) {
                    if (i != 0) {
                        widthResultSize += config.horizontalSpacing;
                    }
                    widthResultSize += getChildAt(i).getMeasuredWidth();
                }
                //padding
                widthResultSize += (getPaddingLeft() + getPaddingRight());
                break;
        }

        Line line = new Line();
        lines = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            // A horizontalSpacing is added even for a line's first child. Example with no padding,
            // width 300, spacing 10 and three children 100 wide: the first two fit, and the third
            // tests 210+100+10 = 320 and starts a new line.
            if (line.lineWidth + getChildAt(i).getMeasuredWidth() + config.horizontalSpacing > widthResultSize) {
                //next line
                if (line.views.isEmpty()) {
                    line.addView(getChildAt(i));
                    lines.add(line);
                    line = new Line();
                } else {
                    lines.add(line);
                    line = new Line();
                    line.addView(getChildAt(i));
                }
            } else {
                line.addView(getChildAt(i));
            }
        }

        // The last line is added here unless it is empty, which happens right after an oversized
        // child closed its own line.
        if (!line.views.isEmpty() && !lines.contains(line)) {
            lines.add(line);
        }


        // Height is the top and bottom padding, plus each line's tallest child, plus vertical
        // spacing between lines; the float spacing is truncated to int on each +=.
        heightResultSize += getPaddingTop() + getPaddingBottom();

        for (int i = 0; i < lines.size(); i++) {
            if (i != 0) {
                heightResultSize += config.verticalSpacing;
            }
            heightResultSize += lines.get(i).lineHeight;
        }


        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                heightResultSize = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                heightResultSize = heightResultSize > heightSize ? heightSize : heightResultSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(widthResultSize, heightResultSize);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offsetTop = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            int offsetLeft = getPaddingLeft();
            Line line = lines.get(i);
            // lineWidth already includes left and right padding, so freeWidth is what is left
            // beyond padding, children and spacing.
            final int freeWidth = getMeasuredWidth() - line.lineWidth;
            for (int j = 0; j < line.views.size(); j++) {
                View v = line.views.get(j);

                // Justified: each child is widened by an equal share of the free width, using
                // integer division for its right edge and float division for the next offset,
                // which the += then truncates to int. Example: a free width of 90 and two children
                // give each child 45 extra.
                if (isJustified()) {
                    v.layout(offsetLeft, offsetTop,
                            offsetLeft + v.getMeasuredWidth() + freeWidth / line.views.size()
                            , offsetTop + v.getMeasuredHeight());
                    offsetLeft += v.getMeasuredWidth() + config.horizontalSpacing + (float) freeWidth / line.views.size();
                } else {
                    // 0 aligns the line to the right, 2 centers it, anything else aligns it to the left
                    switch (getGravity()) {
                        default:
                            v.layout(offsetLeft, offsetTop,
                                    offsetLeft + v.getMeasuredWidth(), offsetTop + v.getMeasuredHeight());
                            break;
                        case 2:
                            v.layout(offsetLeft + freeWidth / 2, offsetTop,
                                    offsetLeft + freeWidth / 2 + v.getMeasuredWidth(), offsetTop + v.getMeasuredHeight());
                            break;
                        case 0:
                            v.layout(offsetLeft + freeWidth, offsetTop,
                                    offsetLeft + freeWidth + v.getMeasuredWidth(), offsetTop + v.getMeasuredHeight());

                            break;
                    }
                    offsetLeft += v.getMeasuredWidth() + config.horizontalSpacing;
                }
            }
            // Each line moves down by its tallest child plus vertical spacing, also truncated to
            // int.
            offsetTop += line.lineHeight + config.verticalSpacing;
        }
    }


    public int getGravity() {
        return config.gravity;
    }

    public boolean isJustified() {
        return config.justified;
    }

    private final class Line {

        private final List<View> views = new ArrayList<>();
        /**
         * Starting with the padding makes lineWidth comparable with the measured width, which
         * includes padding too.
         */
        private int lineWidth = getPaddingLeft() + getPaddingRight();
        private int lineHeight = 0;

        private void addView(View child) {

            if (!views.isEmpty()) {
                lineWidth += config.horizontalSpacing;
            }
            // Line height tracks the tallest child added so far.
            lineHeight = lineHeight > child.getMeasuredHeight() ? lineHeight : child.getMeasuredHeight();
            lineWidth += child.getMeasuredWidth();
            views.add(child);
        }
    }


    private static final class LayoutConfig {
        private final int gravity;
        private final float horizontalSpacing;
        private final float verticalSpacing;
        private final boolean justified;

        LayoutConfig(Context context, AttributeSet attrs, int defStyle) {

            // Without attributes, as from the one-argument constructor, every value is zero or
            // false and no style is applied, so children sit with no spacing and gravity 0.
            if (attrs == null) {
                gravity = 0;
                horizontalSpacing = 0;
                verticalSpacing = 0;
                justified = false;
            } else {
                // defStyle is a style resource: it gives what the XML leaves out.
                final TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.Styleables.WarpLinearLayout, 0, defStyle);
                gravity = a.getInt(0, 0);
                horizontalSpacing = a.getDimension(1, 0);
                verticalSpacing = a.getDimension(2, 0);
                justified = a.getBoolean(3, false);
                a.recycle();
            }
        }
    }
}
