/*
 * Fills the three title bar slots with single-line TextViews and styles them from XML. The base
 * constructor creates the views through the create methods. This constructor then reads text,
 * colors, sizes, backgrounds, compound drawables, paddings and a bold flag from the TitleBarWidget
 * styleable, and applies them in applyViews. The public setters change the TextViews directly and
 * do not update the fields read from attributes. If setRightView replaces the right slot, the
 * right-button setters still act on rightBtnView, which is then no longer displayed.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.AttrStyleables;

/**
 * 文字titlebar控制控件。
 */
public class TextTitleBarWidget extends BaseTitleBarWidget {

    private Drawable titleBarBackground;

    private CharSequence leftBtnText;
    private CharSequence titleText;
    private CharSequence rightBtnText;

    private Drawable leftBtnBackground;
    private Drawable titleBackground;
    private Drawable rightBtnBackground;

    private ColorStateList leftBtnTextColor;
    private ColorStateList titleTextColor;
    private ColorStateList rightBtnTextColor;

    /**
     * These initializers run after the base constructor. The 30 px values are used as-is when no
     * attribute set is given; with attributes they are replaced by the attribute value or the
     * title_text_size dimension.
     */
    private int leftBtnTextSize = 30;
    private int titleTextSize = 30;
    private int rightBtnTextSize = 30;

    private Drawable leftDrawableLeft;
    private Drawable leftDrawableTop;
    private Drawable leftDrawableRight;
    private Drawable leftDrawableBottom;
    private int leftBtnCompoundDrawablePadding;

    private Drawable titleDrawableLeft;
    private Drawable titleDrawableTop;
    private Drawable titleDrawableRight;
    private Drawable titleDrawableBottom;
    private int titleCompoundDrawablePadding;

    private Drawable rightDrawableLeft;
    private Drawable rightDrawableTop;
    private Drawable rightDrawableRight;
    private Drawable rightDrawableBottom;
    private int rightBtnCompoundDrawablePadding;

    /**
     * Assigned by the create methods during the base constructor. They must keep no initializer,
     * because a field initializer would run after super() returns and overwrite the view reference
     * with null.
     */
    private TextView leftBtnView;
    private TextView titleView;
    private TextView rightBtnView;

    private boolean titleBold;

    public TextTitleBarWidget(final Context context, AttributeSet attrs, int defStyle) {
        // super builds the three TextViews first, so they exist before readAttributes and
        // applyViews use them; defStyle is not passed on.
        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(final Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        applyViews();
    }

    /**
     * Indices are positions in the TitleBarWidget styleable, and 13 to 15 are the visibility
     * values the base class reads. Missing text, drawables and colors come back null, missing
     * sizes fall back to the title_text_size dimension, and missing paddings fall back to 0.
     * Without an attribute set nothing is read and the fields keep their defaults.
     */
    private void readAttributes(final Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.Styleables.TitleBarWidget);
            if (a != null) {
                titleBarBackground = a.getDrawable(0);
                leftBtnText = a.getText(1);
                titleText = a.getText(2);
                rightBtnText = a.getText(3);
                leftBtnTextColor = a.getColorStateList(4);
                titleTextColor = a.getColorStateList(5);
                rightBtnTextColor = a.getColorStateList(6);

                int defaultTextSize =
                        getResources().getDimensionPixelSize(R.dimen.title_text_size);
                leftBtnTextSize = a.getDimensionPixelSize(7, defaultTextSize);
                titleTextSize = a.getDimensionPixelSize(8, defaultTextSize);
                rightBtnTextSize = a.getDimensionPixelSize(9, defaultTextSize);

                leftBtnBackground = a.getDrawable(10);
                titleBackground = a.getDrawable(11);
                rightBtnBackground = a.getDrawable(12);

                leftDrawableLeft = a.getDrawable(16);
                leftDrawableTop = a.getDrawable(17);
                leftDrawableRight = a.getDrawable(18);
                leftDrawableBottom = a.getDrawable(19);
                leftBtnCompoundDrawablePadding = a.getDimensionPixelSize(20, 0);

                titleDrawableLeft = a.getDrawable(21);
                titleDrawableTop = a.getDrawable(22);
                titleDrawableRight = a.getDrawable(23);
                titleDrawableBottom = a.getDrawable(24);
                titleCompoundDrawablePadding = a.getDimensionPixelSize(25, 0);

                rightDrawableLeft = a.getDrawable(26);
                rightDrawableTop = a.getDrawable(27);
                rightDrawableRight = a.getDrawable(28);
                rightDrawableBottom = a.getDrawable(29);
                rightBtnCompoundDrawablePadding = a.getDimensionPixelSize(30, 0);

                titleBold = a.getBoolean(31, false);

                a.recycle();
            }
        }
    }

    private void applyViews() {
        // The bar background is only replaced when one is given, while the button and title
        // backgrounds below are set even when null, which clears them.
        if (titleBarBackground != null) {
            setBackgroundCompat(this, titleBarBackground);
        }
        styleLeftBtn();
        styleTitle();
        styleRightBtn();
    }

    private void styleLeftBtn() {
        leftBtnView.setText(leftBtnText);
        setBackgroundCompat(leftBtnView, leftBtnBackground);
        // With no color attribute the text falls back to a single white color.
        leftBtnView.setTextColor(
                leftBtnTextColor == null ? ColorStateList.valueOf(getResources().getColor(R.color.white)) : leftBtnTextColor);
        // Sizes are pixels; with no attribute set this is 30 px, replacing the size set in
        // createTextView.
        leftBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftBtnTextSize);

        // Drawables and their padding are applied only if at least one of the four is set, so a
        // padding attribute on its own has no effect.
        if (leftDrawableLeft != null
                || leftDrawableTop != null
                || leftDrawableRight != null
                || leftDrawableBottom != null) {
            leftBtnView.setCompoundDrawablePadding(leftBtnCompoundDrawablePadding);
            leftBtnView.setCompoundDrawablesWithIntrinsicBounds(
                    leftDrawableLeft, leftDrawableTop, leftDrawableRight, leftDrawableBottom);
        }
    }

    private void styleTitle() {
        titleView.setText(titleText);
        setBackgroundCompat(titleView, titleBackground);
        titleView.setTextColor(
                titleTextColor == null ? ColorStateList.valueOf(getResources().getColor(R.color.white)) : titleTextColor);
        // Bold is only ever turned on; a false flag leaves the default typeface.
        if (titleBold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        if (titleDrawableLeft != null
                || titleDrawableTop != null
                || titleDrawableRight != null
                || titleDrawableBottom != null) {
            titleView.setCompoundDrawablePadding(titleCompoundDrawablePadding);
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    titleDrawableLeft, titleDrawableTop, titleDrawableRight, titleDrawableBottom);
        }
    }

    private void styleRightBtn() {
        rightBtnView.setText(rightBtnText);
        setBackgroundCompat(rightBtnView, rightBtnBackground);
        rightBtnView.setTextColor(
                rightBtnTextColor == null ? ColorStateList.valueOf(getResources().getColor(R.color.white)) : rightBtnTextColor);
        rightBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightBtnTextSize);

        if (rightDrawableLeft != null
                || rightDrawableTop != null
                || rightDrawableRight != null
                || rightDrawableBottom != null) {
            rightBtnView.setCompoundDrawablePadding(rightBtnCompoundDrawablePadding);
            rightBtnView.setCompoundDrawablesWithIntrinsicBounds(
                    rightDrawableLeft, rightDrawableTop, rightDrawableRight, rightDrawableBottom);
        }
    }

    @Override
    protected View createLeftView(Context context) {
        // Runs inside the base constructor, so only the reference is stored here and styling waits
        // for applyViews.
        leftBtnView = createTextView(context);
        return leftBtnView;
    }

    @Override
    protected View createTitleView(Context context) {
        titleView = createTextView(context);
        return titleView;
    }

    @Override
    protected View createRightView(Context context) {
        rightBtnView = createTextView(context);
        return rightBtnView;
    }

    /**
     * Baseline for every slot: white, first text size, centered, one line with middle ellipsis.
     * Duplicating parent state lets color state lists and backgrounds react to presses on the
     * clickable container around the TextView.
     */
    private TextView createTextView(Context context) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.wlqq_first_text_size));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setDuplicateParentStateEnabled(true);

        return textView;
    }

    /**
     * A null view is ignored and a null drawable removes the background; setBackground exists from
     * API 16, and older versions use setBackgroundDrawable.
     */
    private void setBackgroundCompat(View view, Drawable background) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background);
            } else {
                view.setBackgroundDrawable(background);
            }
        }
    }

    public void setTitleBarBackground(Drawable drawable) {
        setBackgroundCompat(this, drawable);
    }

    public void setLeftBtnBackground(Drawable drawable) {
        setBackgroundCompat(leftBtnView, drawable);
    }

    public void setRightBtnBackground(Drawable drawable) {
        setBackgroundCompat(rightBtnView, drawable);
    }

    public void setLeftBtnText(CharSequence text) {
        leftBtnView.setText(text);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setRightBtnText(CharSequence text) {
        rightBtnView.setText(text);
    }

    /**
     * A single color replaces any ColorStateList, so pressed-state colors from attributes are
     * lost.
     */
    public void setLeftBtnTextColor(int color) {
        leftBtnView.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        rightBtnView.setTextColor(color);
    }

    /**
     * size is in pixels, not scaled units.
     */
    public void setLeftBtnTextSize(int size) {
        leftBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightBtnTextSize(int size) {
        rightBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Uses each drawable's intrinsic bounds, and a null argument removes the drawable on that
     * side.
     */
    public void setLeftBtnCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftBtnView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLeftBtnCompoundDrawablePadding(int pad) {
        leftBtnView.setCompoundDrawablePadding(pad);
    }

    public void setTitleCompoundDrawablePadding(int pad) {
        titleView.setCompoundDrawablePadding(pad);
    }

    public void setRightBtnCompoundDrawablePadding(int pad) {
        rightBtnView.setCompoundDrawablePadding(pad);
    }

    /**
     * Replaces every existing filter with one length filter, so text set afterwards is cut to
     * maxLength characters; for example, 4 turns "Confirm" into "Conf".
     */
    public void setRightBtnMaxLength(int maxLength) {
        rightBtnView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
