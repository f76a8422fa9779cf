/*
 * Declares the calls DriverHomePresenter makes into the driver home screen: the pay dialog for a
 * pending order, the oil-type menu, station pages, the order count, the empty and no-more states,
 * and stopping the spinners.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.GasStationListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.OilType;

import java.util.List;

public interface DriverHomeView extends BaseView {
    void showPayDialog(String orderNo);

    void showOilTypes(List<OilType> oilTypes);

    /**
     * 加载加油站列表
     *
     * @param gasStationListItemList 加油站集合
     * @param reset                  是否需要重新加载及刷新列表
     */
    void showStations(List<GasStationListItem> gasStationListItemList, boolean reset);

    void showOrderCount(String count);

    /**
     * Called after every station reply, whether it succeeded, failed or errored.
     */
    void stopRefreshing();

    void showEmpty();

    void showNoMore();
}
