/*
 * Full-screen popup that hosts the region grid and the recent-cities row and reports the picked
 * region to one RegionSelectCallback. Its content is inflated lazily on the first show. Every show
 * then reloads both child views, so each opening starts again on the province tab with a fresh
 * history model. A pick in either child updates the other, notifies the callback and dismisses; a
 * tap that reaches the dimmed backdrop also dismisses.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;

public class CitySelectPopupWindow extends PopupWindow implements View.OnClickListener,
        CitySelectorView.RegionSelectListener, HistoryCitySelectorView.HistorySelectListener {

    private final Activity activity;
    private RegionSelectCallback listener;
    /**
     * 城市选择的view
     */
    private CitySelectorView cityView;
    /**
     * 历史城市view
     */
    private HistoryCitySelectorView historyView;
    private ViewGroup contentView;

    public CitySelectPopupWindow(Activity activity) {
        super(activity);

        this.activity = activity;
    }

    private void createContentView(Activity activity) {
        contentView = (ViewGroup) View.inflate(activity, R.layout.popu_city_select_window,
                null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Taps that no child view consumes reach this listener and close the popup.
        contentView.setOnClickListener(this);
        // 设置背景
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.color_a0000000));
    }

    public void setSelectionListener(RegionSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        // Content is created and reloaded before the window is shown; on the first show this is
        // where setContentView happens, ahead of super.showAsDropDown.
        prepareViews();
        adjustHeight(anchor, yOffset);
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        prepareViews();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void prepareViews() {
        if (null == this.contentView) {
            createContentView(activity);
            cityView = (CitySelectorView) contentView
                    .findViewById(R.id.llCitySelectView);
            historyView =
                    (HistoryCitySelectorView) contentView.findViewById(R.id.llHistorySelectView);

            cityView.setOnRegionSelectedListener(this);
            historyView.setOnHistorySelectedListener(this);
        }

        // Runs on every show, not only the first, which resets the grid to the province tab and
        // rebuilds the history model.
        cityView.load();
        historyView.init();
    }

    private void adjustHeight(View anchor, int yOffset) {

        // From Android N the height makes the popup end at the screen bottom below the anchor. For
        // example, a 1920 px screen, an anchor at y 200 that is 100 px tall and yOffset 0 give
        // 1920 - 100 - 200 - 0 = 1620. Earlier versions keep the MATCH_PARENT height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - anchor
                    .getHeight() -
                    location[1] - yOffset);
        }
    }

    @Override
    public void onRegionSelected(Region region) {
        // The grid pick is passed to the history row, which records it only when its id is
        // positive.
        historyView.setSelectCity(region);
        if (listener != null) {
            listener.onSelected(region);
        }

        if (!activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onHistoryRegionSelected(Region region) {
        // Mirrors the history pick into the grid model so the matching cell is highlighted.
        cityView.setSelectedRegion(region);

        if (listener != null) {
            listener.onSelected(region);
        }

        if (!activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismissing while the activity is finishing, or when the popup is not showing, is
        // skipped.
        if (!activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
