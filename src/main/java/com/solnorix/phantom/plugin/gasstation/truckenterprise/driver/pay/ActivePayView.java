/*
 * Declares one result callback per presenter step: station info and charge method each have a
 * loaded and a failed case, and so does payment.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayOrderAmount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayStationInfo;

/**
 * Callbacks ActivePayPresenter uses to drive the pay-at-the-pump screen.
 */
public interface ActivePayView extends BaseView {
    void showStationInfo(ActivePayStationInfo stationInfo);

    void onStationInfoFailed();

    void onChargeMethodLoaded(int chargeMethod);

    void onChargeMethodsFailed();

    void showOrderAmount(ActivePayOrderAmount orderDetail);

    /**
     * enablePay and disablePay form a pair that switches the pay action on and off.
     */
    void enablePay();

    void disablePay();

    void onOrderSubmitted();

    void onPaySuccess();

    void onPayFailed();
}
