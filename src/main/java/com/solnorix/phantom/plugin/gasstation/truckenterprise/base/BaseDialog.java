/*
 * Base for dialogs that start out not cancellable: the constructor turns off both Back and
 * outside-touch cancelling. onCreate sizes and places the window from the overridable getWidth,
 * getHeight and getGravity, then inflates getLayoutId and calls initViews, so subclasses find
 * views only once the content view exists.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCancelable(false);
    }

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.DialogTheme);
    }

    protected abstract int getLayoutId();

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Removes the decor view's padding so the width set below is not narrowed by it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWidth();
        lp.height = getHeight();
        window.setAttributes(lp);
        window.setGravity(getGravity());
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract void initViews();
}
