/*
 * Callbacks implemented by OilCardRecordActivity. showRecord replaces the list when forceRefresh
 * is true and appends otherwise, showNoMoreData ends paging, and hideLoading stops the indicators.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardRecordBean;

public interface OilCardRecordView extends BaseView {
    void showRecord(OilCardRecordBean oilCardRecordBean, boolean forceRefresh);

    void showNoMoreData();

    void hideLoading();
}
