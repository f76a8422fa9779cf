/*
 * Loads an oil card's drivers 15 per page and removes drivers, reporting results to OilDriverView.
 * pageNum holds the next page to fetch: a refresh resets it to 1, and each reply that carries a
 * list advances it by one, so successive calls without refresh walk forward a page at a time. Each
 * request remembers the page it asked for, and its reply is used only if pageNum still equals that
 * page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilDriverListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilDriverView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.RemoveTruckOilCardUserRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilDriverBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;

import java.util.HashMap;

public class OilCardDriverListPresenter extends
        BasePresenter<OilDriverView> {

    private int pageNum = 1;

    public OilCardDriverListPresenter(OilDriverView view) {
        super(view);
    }

    public void loadDrivers(long id, final boolean refresh) {

        if (refresh) {
            // A refresh restarts at the first page. A late reply to an earlier call is dropped
            // below, as its page is no longer the one asked for.
            pageNum = 1;
        }
        // Captured so the reply can be checked against pageNum once it arrives.
        final int page = pageNum;

        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("pn", pageNum);
        data.put("ps", 15);

        runTask(new OilDriverListRequest(view.getActivity(), data) {
            @Override
            public void onSucceed(DataList<OilDriverBean> oilDriverBeanDataList) {
                super.onSucceed(oilDriverBeanDataList);
                // pageNum moves only when a reply arrives. For example, two calls made without
                // refresh before any reply both ask for page 1; the first reply raises pageNum to
                // 2, and the second then sees 1 != 2 and only hides loading.
                if (page != pageNum) {
                    view.hideLoading();
                    return;
                }
                // A null list or null datas only hides loading and leaves pageNum unchanged, so
                // the next call asks for the same page again.
                if (oilDriverBeanDataList != null && oilDriverBeanDataList.datas != null) {
                    view.showDriverList(oilDriverBeanDataList.datas,refresh);
                    // PagingTracker, keyed by the request class's simple name, decides whether
                    // this was the last page; the rows are shown either way.
                    if (PagingTracker.isLastPage(
                            OilDriverListRequest.class.getSimpleName(),
                            oilDriverBeanDataList)) {
                        view.showNoMoreData();
                    }
                    pageNum++;
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                super.onError(status, message);
                view.hideLoading();
                if (refresh) {
                    // Only a failed refresh switches to the error state; a failed load of a later
                    // page keeps the rows already shown.
                    view.showLoadError();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // A failure only hides loading, even on a refresh, whereas onError also shows the
                // error state for a refresh.
                view.hideLoading();
            }
        });
    }

    public void removeDriver(final OilDriverBean driver) {

        HashMap<String, Object> data = new HashMap<>();
        // Only the driver's id is sent, and the same bean object is passed back to
        // showDriverRemoved on success.
        data.put("id", driver.id);

        runTask(new RemoveTruckOilCardUserRequest(view.getActivity(), data) {
            @Override
            public void onSucceed(Void v) {
                super.onSucceed(v);
                view.showDriverRemoved(driver);
            }
        });
    }
}
