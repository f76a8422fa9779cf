package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;

/**
 * View of the password page, told when the password has been changed.
 */
public interface OilCardUserView extends BaseView {
    void showPasswordUpdated();
}
