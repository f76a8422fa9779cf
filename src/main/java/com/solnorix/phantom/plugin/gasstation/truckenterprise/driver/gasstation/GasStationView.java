/*
 * Callback contract the presenter uses to push results to the screen. showGasStation and
 * showEvaluates receive null for failure or no data, showDistance receives -1 when no location was
 * read, and showAtStation replaces showDistance within 500. The loading pair brackets the
 * checkDistance lookup.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.UserEvalualeItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.HotLineItem;

import java.util.List;

public interface GasStationView extends BaseView {
    void showGasStation(GasListItem gasItem);

    void showHotLines(List<HotLineItem> hotLines);

    void showNavigation(String name, double lat, double lng);

    void showDistance(double distance);

    void showAtStation();

    void showEvaluates(List<UserEvalualeItem> evaluates);

    public void showLoading();

    public void hideLoading();
}
