/*
 * Shows a city picker popup under an anchor view and passes the chosen region to whichever
 * listener was given on the latest show call. The popup is built on first use and kept, with this
 * controller as its selection listener, so later calls reuse it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.CitySelectPopupWindow;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.RegionSelectCallback;

public class CitySelectorController implements RegionSelectCallback {

    private Activity activity;
    private CitySelectPopupWindow popup;
    private RegionSelectCallback listener;

    public CitySelectorController(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor, RegionSelectCallback listener) {
        show(anchor, listener, null);
    }

    public void show(
            View anchor,
            RegionSelectCallback listener,
            PopupWindow.OnDismissListener onDismissListener
    ) {
        // The popup is created once and then reused, and the activity from the constructor is only
        // read here.
        if (popup == null) {
            popup = new CitySelectPopupWindow(activity);
            popup.setSelectionListener(this);
            if (onDismissListener != null) {
                popup.setOnDismissListener(onDismissListener);
            }
        }

        this.listener = listener;
        popup.showAsDropDown(anchor, 0, 1);
    }

    @Override
    public void onSelected(Region region) {
        // A null region, or no listener yet, drops the selection without any callback.
        if (region != null && listener != null) {
            listener.onSelected(region);
        }
    }
}
