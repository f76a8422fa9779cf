/*
 * Draws a span's text on a rounded rectangle of a fixed background colour.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    /**
     * Zero means the colour is not yet captured; the first draw copies the paint's current colour.
     */
    private int textColor = 0;
    private int radius = 4;

    public RoundBackgroundSpan(int backgroundColor, int radius) {
        super();
        this.backgroundColor = backgroundColor;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (textColor == 0) {
            textColor = paint.getColor();
        }
        float width = measureWidth(paint, text, start, end);
        // The box spans the text width and the full line height, from top to bottom.
        RectF rectF = new RectF(x, top, x+width, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The paint is recoloured for the box, then set back to the captured text colour before
        // the text is drawn at baseline y.
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);

    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {

        // The metrics are left untouched, so the line height comes from the font.
        return Math.round(paint.measureText(text, start, end));

    }

    private float measureWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
