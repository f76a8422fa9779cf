/*
 * Full-screen popup that lists map apps from a session list, where each row opens navigation from
 * the user's position to a station. Rows are built in list order after an in-place sort, filtered
 * by each entry's show status and install state, and followed by a cancel row. Tapping an
 * installed app passes the coordinates to MapNavigator, converted from BD-09 to GCJ-02 except for
 * the app isBaiduMap matches. Tapping an app that is not installed opens its download URL or shows
 * an install toast. The content view must be built before the dismiss listeners are bound.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.MapBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.ShowStatus;
import com.solnorix.utils.display.DisplayUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastManager;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;

import java.util.Collections;
import java.util.List;

public final class LocalMapNavigationWidget extends PopupWindow {

    private final Context context;
    /**
     * Set only inside createContentView, so it stays null until configureWindow has run.
     */
    private TextView cancelView;
    private final String address;
    private final double currentLat;
    private final double currentLng;
    private final String gasName;
    private final double gasLat;
    private final double gasLng;
    private final List<MapBean> mapList;

    public LocalMapNavigationWidget(Context context, String address, double currentLat,
        double currentLng, String gasName, double gasLat,
        double gasLng, List<MapBean> mapList) {
        super(context);
        this.context = context;
        this.address = address;
        this.currentLat = currentLat;
        this.currentLng = currentLng;
        this.gasName = gasName;
        this.gasLat = gasLat;
        this.gasLng = gasLng;
        this.mapList = mapList;
        // Sorts the caller's list in place by MapBean's natural order, which fixes the row order;
        // the same list object is kept in mapList.
        Collections.sort(mapList);
        // Must run after every field is assigned, since building the rows reads them.
        setupWidget();
    }

    private void setupWidget() {
        configureWindow();
        // Must follow configureWindow, because cancelView and the content view exist only after
        // createContentView; binding earlier would call setOnClickListener on null.
        bindDismissListeners();
    }

    private void configureWindow() {
        setContentView(createContentView());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions, with the color_a0000000 background, makes the
        // popup cover the whole window, and setFocusable lets it take input focus.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.color_a0000000));
    }


    public View createContentView() {
        final View view = View.inflate(context, R.layout.view_local_navigation_layout, null);
        final LinearLayout mapLayout = (LinearLayout) view.findViewById(R.id.ll_map);
        // Both points are converted once per build, before the loop, and are used only for apps
        // other than the one isBaiduMap matches.
        final WLLatLonPoint currentPoint = PositionUtil.bd09_To_Gcj02(currentLat, currentLng);
        final WLLatLonPoint gasPoint = PositionUtil.bd09_To_Gcj02(gasLat, gasLng);
        for (final MapBean mapBean : mapList) {
            // pk is copied to a final local so the click listener can still read it when the row
            // is tapped.
            final String pk = mapBean.pk;
            TextView item = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(context, 60));
            layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 1));
            item.setLayoutParams(layoutParams);
            item.setGravity(Gravity.CENTER);
            item.setText(mapBean.name);
            item.setTextSize(16);
            item.setTextColor(context.getResources().getColor(R.color.text_focus));
            item.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_center_item_selector));
            // The listener is attached to every row, including rows that the visibility check
            // below leaves out.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either branch dismisses the popup after acting.
                    if (MapNavigator.isAppInstalled(pk)) {
                        if (MapNavigator.isBaiduMap(pk)) {
                            // This app gets the original bd09ll coordinates; every other installed
                            // app gets the GCJ-02 points computed above.
                            MapNavigator.openMapNavigation(pk, context, address, currentLat, currentLng,
                                gasName,
                                gasLat, gasLng);
                        } else {
                            MapNavigator.openMapNavigation(pk, context, address, currentPoint.getLatitude(),
                                currentPoint.getLongitude(), gasName,
                                gasPoint.getLatitude(), gasPoint.getLongitude());
                        }
                        dismiss();
                    } else {
                        launchNavigation(mapBean);
                        dismiss();
                    }
                }
            });
            // && binds tighter than ||, so a row shows when its status is SHOW, or when it is
            // SHOW_AND_INSTALL and the app is installed; any other status hides it. For example,
            // SHOW_AND_INSTALL with the app missing is skipped, while SHOW with the app missing
            // still appears and a tap leads to launchNavigation.
            if (ShowStatus.SHOW == mapBean.show
                || ShowStatus.SHOW_AND_INSTALL == mapBean.show && MapNavigator.isAppInstalled(pk)) {
                mapLayout.addView(item);
            }
        }
        // The cancel row is always added last, after all visible map rows, and
        // bindDismissListeners wires it to dismiss.
        cancelView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dpToPx(context, 60));
        // Uses the same 60dp height and 1dp bottom gap as the map rows, so it lines up with them.
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 1));
        cancelView.setLayoutParams(layoutParams);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setText(context.getResources().getString(R.string.cancel));
        cancelView.setTextSize(16);
        cancelView.setTextColor(context.getResources().getColor(R.color.text_default));
        cancelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.user_center_item_selector));
        mapLayout.addView(cancelView);
        return view;
    }

    // 地图应用未安装：有下载地址则打开，否则提示安装
    private void launchNavigation(MapBean mapBean) {
        if (StringUtils.isEmpty(mapBean.downloadUrl)) {
            ToastManager.getInstance().show(R.string.please_install_nav_app);
        } else {
            MapNavigator.openUri(context, mapBean.downloadUrl);
        }
    }

    private void bindDismissListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A tap on the root view outside any row also dismisses the popup; rows with their own
        // listeners handle their own taps.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtBottom(View parent) {
        // Uses bottom-centre gravity with zero offsets; parent only supplies the window to show
        // in.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
