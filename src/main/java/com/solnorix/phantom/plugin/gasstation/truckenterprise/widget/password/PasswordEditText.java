/*
 * Draws a six-cell entry box that shows how many characters have been typed without showing them.
 * onMeasure fixes a 6:1 shape and computes the cell geometry, and onDraw paints the background, a
 * highlight on the next empty cell, one dot per typed character, then the grid. setInputLength
 * updates the count and triggers a redraw.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class PasswordEditText extends View {
    private static final int borderColor = Color.parseColor("#E2E4E7");
    private static final int backgroundColor = Color.parseColor("#F3F6FA");
    private static final int cursorColor = Color.parseColor("#D6E7FA");

    private final Paint paint = new Paint();

    private int inputLength = 0;

    private RectF boxRect;
    private float[] gridLines;
    private float cellSize;

    private final RectF cursorRect = new RectF();

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts from the size the parent allows and takes height as a sixth of width; if that is
     * taller than allowed, height is capped and width becomes six times it. Example: 600 by 80
     * gives 80 high and 480 wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w, h;
        final int widthSize = getMeasuredWidth();
        final int heightSize = getMeasuredHeight();

        w = widthSize;
        h = w / 6; // width:height = 6:1
        if (h > heightSize) { // Too big
            h = heightSize;
            w = h * 6;
        }

        setMeasuredDimension(w, h);
        layoutCells(w, h);
    }

    /**
     * Cells are square, two pixels smaller than a sixth of the width or the height, whichever is
     * less, and the row is centred. Example: 600 by 100 gives cellSize 98, left 6, right 594, top
     * 1, bottom 99.
     */
    private void layoutCells(float width, float height) {
        boxRect = new RectF();
        cellSize = Math.min(width / 6, height) - 2;

        boxRect.left              = (width - cellSize * 6) / 2;
        boxRect.right             = width - boxRect.left;
        boxRect.top               = (height - cellSize) / 2;
        boxRect.bottom            = height - boxRect.top;

        // top and bottom borders, then the 7 vertical cell edges
        gridLines = new float[6 * 6];
        // Nine lines of four floats each (x0, y0, x1, y1) fill the 36 slots; the two horizontal
        // lines reach one pixel past the box on each side.
        int i = 0;
        gridLines[i++] = boxRect.left - 1; gridLines[i++] = boxRect.top; gridLines[i++] = boxRect.right + 1; gridLines[i++] = boxRect.top;
        gridLines[i++] = gridLines[0]; gridLines[i++] = boxRect.bottom; gridLines[i++] = gridLines[2]; gridLines[i++] = boxRect.bottom;

        for (int j = 0; j < 7; j++) {
            float x = boxRect.left + j * cellSize;
            gridLines[i++] = x; gridLines[i++] = boxRect.top; gridLines[i++] = x; gridLines[i++] = boxRect.bottom;
        }

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset is needed because the previous draw left the paint in stroke style with a stroke
        // width of 2.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        canvas.drawRect(boxRect, paint);

        // Once all six cells are filled, no cell is highlighted.
        if (inputLength < 6) {
            cursorRect.left = boxRect.left + inputLength * cellSize;
            cursorRect.right = cursorRect.left + cellSize;
            cursorRect.top = boxRect.top;
            cursorRect.bottom = boxRect.bottom;
            paint.setColor(cursorColor);
            canvas.drawRect(cursorRect, paint);
        }

        if (inputLength > 0) {
            paint.setColor(Color.BLACK);
            float r = cellSize * .15f;
            for (int i = 0; i < inputLength; i++) {
                canvas.drawCircle(boxRect.left + i * cellSize + cellSize / 2, boxRect.top + cellSize / 2, r, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(borderColor);
        canvas.drawLines(gridLines, paint);
    }

    public void setInputLength(int len) {
        inputLength = Math.min(6, Math.max(0, len));
        postInvalidate();
    }
}
