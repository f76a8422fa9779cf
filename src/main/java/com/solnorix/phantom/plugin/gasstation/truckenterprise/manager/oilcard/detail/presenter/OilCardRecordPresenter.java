/*
 * Loads one page of an oil card's records for a given year and month, 15 per page, and hands each
 * reply to OilCardRecordView. pageNum is reset to 1 on refresh and advanced after every non-null
 * reply. Errors and failures only hide loading.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.GetOilCardRecordRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilCardRecordView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardRecordBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;

import java.util.HashMap;
import java.util.Map;

public class OilCardRecordPresenter extends
        BasePresenter<OilCardRecordView> {

    /**
     * The next page to request; only a refresh sets it back to 1.
     */
    private int pageNum = 1;

    public OilCardRecordPresenter(OilCardRecordView view) {
        super(view);
    }

    public void loadRecords(long id, int year, int month,final boolean refresh) {

        if (refresh) {
            pageNum = 1;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("year", year);
        data.put("month", month);
        data.put("pn", pageNum);
        data.put("ps", 15);

        // Unlike the other requests in these presenters, this one is built without the view's
        // activity.
        runTask(new GetOilCardRecordRequest(data) {
            @Override
            public void onSucceed(OilCardRecordBean oilCardRecordBean) {
                super.onSucceed(oilCardRecordBean);
                if (oilCardRecordBean == null) {
                    view.hideLoading();
                }else {
                    // showRecord gets the bean before its list is checked, so it runs even when
                    // itemList is null.
                    view.showRecord(oilCardRecordBean,refresh);
                    // A missing itemList or missing datas counts as the last page, as does
                    // PagingTracker's verdict, which here is keyed by this presenter's class name.
                    if ((oilCardRecordBean.itemList == null)
                            ||(oilCardRecordBean.itemList.datas == null)
                            ||(PagingTracker.isLastPage(OilCardRecordPresenter.class.getSimpleName(), oilCardRecordBean.itemList))){
                        view.showNoMoreData();
                    }

                    // Advances on any non-null reply, including one flagged as the last page.
                    pageNum++;
                }
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                super.onError(status, message);
                // pageNum is left unchanged, so a retry asks for the same page.
                view.hideLoading();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                view.hideLoading();
            }
        });
    }
}
