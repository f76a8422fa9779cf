/*
 * Loads one oil card's detail and its monthly trade records page by page, and pushes them to
 * OilCardView. The card id is fixed at construction and is sent with every request. pageNumber is
 * the only mutable state and is shared between successive loadMonthRecords calls. A refresh resets
 * it to 1, and it advances only after a page that held records, so calling again without refresh
 * fetches the next page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request.OilCardDetailRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request.OilCardMonthRecordRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class OilCardPresenter extends BasePresenter<OilCardView> {
    private final long oilCardId;

    /**
     * This is the next page to request, counted from 1. A refresh resets it, and onSucceed
     * increments it after a non-empty page.
     */
    private int pageNumber = 1;

    public OilCardPresenter(OilCardView view, long oilCardId) {
        super(view);

        this.oilCardId = oilCardId;
    }

    public void loadOilCard() {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("oilCardId", oilCardId);

        runTask(new OilCardDetailRequest(view.getActivity(), params, OilCard.class) {
            @Override
            public void onSucceed(OilCard result) {
                super.onSucceed(result);

                // When no card comes back, the view is left untouched.
                if (view != null && result != null) {
                    view.showOilCard(result);
                }
            }
        });
    }

    /**
     * Example: a first call with isRefresh true sends pn=1 and ps=15. If that page has rows,
     * pageNumber becomes 2, and a later call with isRefresh false asks for pn=2 of the year and
     * month passed in. Year and month are not stored, so changing them without isRefresh continues
     * from the old page number.
     */
    public void loadMonthRecords(final int year, final int month, final boolean isRefresh) {
        if (isRefresh) {
            pageNumber = 1;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oilCardId", oilCardId);
        params.put("year", year);
        params.put("month", month);
        params.put("pn", pageNumber);
        params.put("ps", 15);

        runTask(new OilCardMonthRecordRequest(params, OilCardMonthRecord.class) {
            @Override
            public void onSucceed(final OilCardMonthRecord result) {
                super.onSucceed(result);

                // A null result only hides the loading.
                if (view == null || result == null) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    return;
                }

                view.hideLoading();

                // An empty or missing page still updates the summary. The empty state is shown
                // only on a refresh, so an empty later page leaves the rows already shown in
                // place.
                if (result.itemsPage == null || CollectionUtils.isEmpty(result.itemsPage.datas)) {
                    view.showRecordSummary(result);
                    if (isRefresh) {
                        view.showEmptyRecords();
                    }
                } else {
                    view.appendRecords(result, isRefresh);

                    // The presenter's simple class name is the key PagingTracker gets for this
                    // last-page check.
                    if (PagingTracker.isLastPage(OilCardPresenter.class.getSimpleName(), result.itemsPage)) {
                        view.showNoMoreRecords();
                    }
                    // This is only reached when the page had rows, so an empty response never
                    // moves the cursor.
                    pageNumber++;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Unlike onSucceed, view is not null-checked here.
                view.hideLoading();
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                // Errors end the loading state just as a server failure does. pageNumber is left
                // unchanged, so a retry asks for the same page.
                super.onError(status, message);
                view.hideLoading();
            }
        });
    }
}
