package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardInfoBean;

/**
 * View for the card info page; it receives the card data, a failed load and an added amount.
 */
public interface OilCardInfoView extends BaseView {
    void showOilCardInfo(OilCardInfoBean oilCardInfoBean);

    void showLoadFailed();

    void showAmountAdded();
}
