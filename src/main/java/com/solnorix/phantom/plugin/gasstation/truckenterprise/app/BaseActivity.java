package com.solnorix.phantom.plugin.gasstation.truckenterprise.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.BaseTitleBarWidget;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.WLQQTitleBarWidget;
import com.solnorix.widget.toast.ToastManager;

import java.util.HashMap;

/**
 * Base of the plug-in's pages. onCreate puts a title bar above the page's own layout and then
 * calls initViews and bindListeners, in that order, so a subclass that needs intent extras in
 * those hooks reads them before super.onCreate.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Added in code above the layout from getLayoutResId; the left button goes back.
     */
    protected WLQQTitleBarWidget titleBar;

    /**
     * The presenter that last called setPresenter; it is detached when the page is destroyed.
     */
    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        titleBar = new WLQQTitleBarWidget(this);
        // The same background colour is set for every page; the bar is not styled from XML
        // attributes.
        titleBar.setTitleBarBackground(new ColorDrawable(getResources().getColor(R.color.mc1)));
        // Built without attributes, so the bar takes the text size its widget falls back to there.
        int textSize = getResources().getDimensionPixelSize(R.dimen.title_text_size);
        titleBar.setLeftBtnTextSize(textSize);
        titleBar.setTitleTextSize(textSize);
        titleBar.setRightBtnTextSize(textSize);
        titleBar.setLeftBtnText(getString(R.string.back));
        // 0 means the page has no title from a resource; it may still set one at runtime.
        if (getTitleResId() != 0) {
            titleBar.setTitleText(getString(getTitleResId()));
        }
        titleBar.setOnBtnClickListener(new BaseTitleBarWidget.TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                onBackClick();
            }

            @Override
            public void onRightBtnClick(View v) {
                BaseActivity.this.onRightBtnClick(v);
            }
        });
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The page's layout takes all the height below the title bar.
        View contentView = LayoutInflater.from(this).inflate(getLayoutResId(), rootLayout, false);
        // The inflated root's width and height from its XML are replaced by these params; height 0
        // with weight 1 is what lets the weight apply.
        rootLayout.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(rootLayout);

        // After setContentView, so findViewById in the hooks sees both the page's layout and the
        // title bar.
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy; a page that never set a presenter skips this.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    protected abstract int getLayoutResId();

    protected abstract int getTitleResId();

    /**
     * Statistics module of the page.
     */
    protected String getModuleName() {
        // An empty module name is the default; pages override it.
        return "";
    }

    /**
     * Statistics page name; by default the class name.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Extra statistics parameters of the page; none by default.
     */
    protected HashMap<String, String> getPageParams() {
        // Returns null, not an empty map.
        return null;
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    /**
     * The title bar's left button; closes the page.
     */
    protected void onBackClick() {
        finish();
    }

    /**
     * The title bar's right button; does nothing here.
     */
    public void onRightBtnClick(View view) {
    }

    /**
     * A presenter set earlier is replaced without being detached.
     */
    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both return this activity.
     */
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String message) {
        ToastManager.getInstance().show(message);
    }

    public void showToast(int resId) {
        ToastManager.getInstance().show(resId);
    }
}
