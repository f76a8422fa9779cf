package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;

/**
 * View that only needs to show the end-of-list state.
 */
public interface OilCardUserView extends BaseView {
    void showNoMoreData();
}
