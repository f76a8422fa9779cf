/*
 * Loads a company's oil card detail for a given year and month, one page at a time, and passes
 * each page, the end-of-data signal or an error to the view. pageNumber is the paging cursor
 * shared across calls. A reset call puts it back to 1, and each successful non-null response
 * advances it. Errors, failures and null results leave it unchanged, so the next call asks for the
 * same page again. Every failure path, including a null result, ends in showError.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.CompanyOilCardDetailRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;

import java.util.HashMap;
import java.util.Map;

public class OilCardDetailPresenter extends BasePresenter<OilCardDetailPresenter
        .OilCardDetailView> {


    /**
     * The next page number to request. It starts at 1, and only a successful callback moves it
     * forward.
     */
    private int pageNumber = 1;


    public OilCardDetailPresenter(OilCardDetailView view) {
        super(view);
    }


    public void loadDetail(int year, int month, final boolean reset) {
        if (reset) {
            pageNumber = 1;
        }
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("companyId", SessionManager.getInstance()
                .getCompanyId());
        requestParam.put("year", year);
        requestParam.put("month", month);
        requestParam.put("pn", pageNumber);
        // The page size is fixed at 15 rows. With reset false, the request asks for the page after
        // the last one that loaded: after two successful loads from a reset, pn is 3.
        requestParam.put("ps", 15);
        runTask(new CompanyOilCardDetailRequest(requestParam) {
            @Override
            public void onSucceed(CompanyOilCardDetail result) {
                super.onSucceed(result);
                if (result == null) {
                    view.showError();
                    return;
                }
                // The detail is shown before the empty check, so the view may receive a page and
                // then showNoMoreData in the same callback.
                view.showDetail(result, reset);
                //没有数据，显示无明细
                if (result.itemList == null || result.itemList.datas == null ||
                        PagingTracker.isLastPage(OilCardDetailPresenter.class
                                .getSimpleName(), result.itemList)) {
                    // A missing item list or data array counts as the last page, just as when
                    // PagingTracker reports one. PagingTracker is keyed by this class's simple
                    // name.
                    view.showNoMoreData();
                }
                // The cursor advances even when showNoMoreData was just sent, so a further
                // loadDetail without reset asks for a page past the end.
                pageNumber++;
            }

            @Override
            public void onError(WlqqTaskResult.Status errorStatus, String reason) {
                super.onError(errorStatus, reason);
                // Errors and failures both leave pageNumber where it was, so a retry without reset
                // requests the same page.
                view.showError();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                view.showError();
            }
        });
    }


    public interface OilCardDetailView extends BaseView {

        void showDetail(CompanyOilCardDetail detail, boolean reset);


        void showNoMoreData();

        void showError();
    }
}
