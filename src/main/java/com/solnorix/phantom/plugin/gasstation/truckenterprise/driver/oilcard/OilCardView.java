/*
 * Callbacks that OilCardPresenter drives: the card header, each month's summary, paged record
 * rows, and the loading, no-more and empty states.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCardMonthRecord;

public interface OilCardView extends BaseView {
    void showOilCard(OilCard oilCard);

    void showRecordSummary(OilCardMonthRecord summary);

    /**
     * isRefresh is true when this page was requested as page 1 after a reset, and false for a
     * following page.
     */
    void appendRecords(OilCardMonthRecord monthRecord, boolean isRefresh);

    void hideLoading();

    void showNoMoreRecords();

    void showEmptyRecords();
}
