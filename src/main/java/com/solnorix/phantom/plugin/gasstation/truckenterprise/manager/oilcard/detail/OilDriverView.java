package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilDriverBean;

import java.util.List;

/**
 * View for the card's driver list, covering paging, the error state, and confirming and showing
 * a single removal.
 */
public interface OilDriverView extends BaseView {
    /**
     * forceRefresh true means the list replaces the current rows; false means it is a further
     * page.
     */
    void showDriverList(List<OilDriverBean> driverBeanList, boolean forceRefresh);

    void showNoMoreData();

    void hideLoading();

    void showLoadError();

    void confirmRemoveDriver(OilDriverBean oilDriverBean);

    void showDriverRemoved(OilDriverBean oilDriverBean);
}
