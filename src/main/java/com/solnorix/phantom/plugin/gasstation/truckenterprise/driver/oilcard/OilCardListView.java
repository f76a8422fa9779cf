/*
 * Callbacks the list presenter uses. showOilCards receives only a non-empty card list, and
 * hideLoading is called instead when the list is empty.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;

import java.util.List;

public interface OilCardListView extends BaseView {
    void showOilCards(List<OilCard> oilCards);

    void hideLoading();
}
