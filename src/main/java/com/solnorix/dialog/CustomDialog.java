package com.solnorix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnorix.dialog.DialogResources.DialogId;
import com.solnorix.dialog.listener.DialogPairCallback;

/**
 * Two-button dialog whose content is a view the caller supplies. It can be reused: each
 * setCustomView replaces the previous view, and the texts and callback can be set again.
 */
public class CustomDialog extends TwoButtonDialog {
    /**
     * No initializer here: one would run after super() returns and clear the container that
     * createContentView set during it.
     */
    private FrameLayout customContainer;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The custom view sits above the buttons, in the area BaseDialog gives to the buttons.
     */
    @Override
    protected View createContentView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.customContainer = new FrameLayout(context);
        layout.addView(this.customContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Calling the parent builds the buttons and assigns their fields; without it the button
        // setters have nothing to act on.
        layout.addView(super.createContentView(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Replaces the dialog's content text with the view; the content text is hidden.
     */
    public void setCustomView(View view) {
        this.customContainer.removeAllViews();
        this.customContainer.addView(view);
        // The content text lies outside the container, so it is looked up from the root of the
        // view tree.
        this.customContainer.getRootView().findViewById(DialogId.dialog_tv_content).setVisibility(View.GONE);
    }

    public void setLeftButtonText(int resId) {
        setLeftText(getContext().getString(resId));
    }

    public void setRightButtonText(int resId) {
        setRightText(getContext().getString(resId));
    }

    public void setPairCallback(DialogPairCallback callback) {
        setActionListener(callback);
    }
}
