package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;

/**
 * View of the add-driver page, told when the driver has been added.
 */
public interface OilCardFooterView extends BaseView {
    void showDriverAdded();
}
