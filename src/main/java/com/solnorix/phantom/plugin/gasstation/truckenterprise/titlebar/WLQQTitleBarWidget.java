/*
 * Stacks a TextTitleBarWidget above a NetworkHintWidget in a vertical layout, both full width, and
 * forwards its public setters to one or the other. The same attribute set and defStyle go to both
 * children, so the title bar's styleable attributes are written on this widget in XML. The hint
 * starts hidden with connectivity monitoring off. It reacts to network changes only if
 * setCanRegisterNetworkReceiver(true) is called before the hint is attached to a window.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WLQQTitleBarWidget extends LinearLayout {

    private TextTitleBarWidget titleBar;
    private NetworkHintWidget networkHint;

    public WLQQTitleBarWidget(Context context) {
        this(context, null, 0);
    }

    public WLQQTitleBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WLQQTitleBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // In the layout editor no children are created and both fields stay null.
        if (isInEditMode()) {
            return;
        }

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        titleBar = new TextTitleBarWidget(context, attrs, defStyle);
        networkHint = new NetworkHintWidget(context, attrs, defStyle);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);
        addView(titleBar, lp);
        addView(networkHint, lp);
        // GONE until its receiver reports no network; registration is switched off so that, by
        // default, no connectivity receiver is registered on attach.
        networkHint.setVisibility(GONE);
        setCanRegisterNetworkReceiver(false);
    }

    /**
     * Replaces the right TextView; afterwards the right-button text, color, size, padding and
     * max-length setters change a view that is no longer shown.
     */
    public void setRightView(@Nullable View rightView) {
        titleBar.setRightView(rightView);
    }

    public void setTitleBarBackground(Drawable drawable) {
        titleBar.setTitleBarBackground(drawable);
    }

    public void setLeftBtnBackground(Drawable drawable) {
        titleBar.setLeftBtnBackground(drawable);
    }

    public void setRightBtnBackground(Drawable drawable) {
        titleBar.setRightBtnBackground(drawable);
    }

    public void setLeftBtnText(CharSequence text) {
        titleBar.setLeftBtnText(text);
    }

    public void setTitleText(CharSequence text) {
        titleBar.setTitleText(text);
    }

    public void setRightBtnText(CharSequence text) {
        titleBar.setRightBtnText(text);
    }

    public void setLeftBtnTextColor(int color) {
        titleBar.setLeftBtnTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleBar.setTitleTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        titleBar.setRightBtnTextColor(color);
    }

    public void setLeftBtnTextSize(int size) {
        titleBar.setLeftBtnTextSize(size);
    }

    public void setTitleTextSize(int size) {
        titleBar.setTitleTextSize(size);
    }

    public void setRightBtnTextSize(int size) {
        titleBar.setRightBtnTextSize(size);
    }

    public void setLeftBtnCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        titleBar.setLeftBtnCompoundDrawables(left, top, right, bottom);
    }

    public void setLeftBtnCompoundDrawablePadding(int padding) {
        titleBar.setLeftBtnCompoundDrawablePadding(padding);
    }

    public void setTitleCompoundDrawablePadding(int padding) {
        titleBar.setTitleCompoundDrawablePadding(padding);
    }

    public void setRightBtnCompoundDrawablePadding(int padding) {
        titleBar.setRightBtnCompoundDrawablePadding(padding);
    }

    /**
     * The listeners receive the tapped container view of the inner title bar.
     */
    public void setOnTitleClickListener(BaseTitleBarWidget.OnTitleClickListener listener) {
        titleBar.setOnTitleClickListener(listener);
    }

    public void setOnBtnClickListener(BaseTitleBarWidget.TitleBarClickListener listener) {
        titleBar.setOnBtnClickListener(listener);
    }

    /**
     * Visibility values are the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftBtnVisibility(int visibility) {
        titleBar.setLeftBtnVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleBar.setTitleVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        titleBar.setRightBtnVisibility(visibility);
    }

    /**
     * The hint reads this flag on attach, so call it before this widget is added to a window, or
     * the change waits for the next attach.
     */
    public void setCanRegisterNetworkReceiver(boolean canRegisterReceiver) {
        networkHint.setCanRegister(canRegisterReceiver);
    }

    /**
     * This text is overwritten with the no-network tip whenever a broadcast reports no network.
     */
    public void setHintText(CharSequence text) {
        networkHint.setHintText(text);
    }

    public void setDetailBtnVisibility(int visibility) {
        networkHint.setDetailBtnVisibility(visibility);
    }

    public void setRightBtnMaxLength(int maxLength) {
        titleBar.setRightBtnMaxLength(maxLength);
    }
}
