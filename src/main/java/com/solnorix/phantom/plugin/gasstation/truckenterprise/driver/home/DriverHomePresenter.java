/*
 * Loads the data for the driver home screen: the oil-type list, the pending-payment order, the
 * order count and pages of nearby stations, each pushed to a DriverHomeView. The region and the
 * oil code it holds are both request filters, and changing either one reloads stations from page
 * one. pageNum is the next page to fetch and goes up only after a non-empty page arrives, so a
 * failed or empty load asks for the same page next time.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.LocationInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.GasStationListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.OilType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.OilListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request.OrderListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.FormatUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverHomePresenter extends BasePresenter<DriverHomeView> {

    /**
     * Null until setRegion is called; while it is null the station query carries no region filter.
     */
    private Region region;
    /**
     * Next page number to request; every reset load sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * Stays null if the constructor gets an empty code, and the station request then sends a null
     * oilCode.
     */
    private String oilCode;

    public DriverHomePresenter(DriverHomeView view, String oilCode) {
        super(view);

        if (StringUtils.isNotEmpty(oilCode)) {
            this.oilCode = oilCode;
        }
    }

    /**
     * An empty code is ignored without a reload, which also covers a null code from an unknown oil
     * name.
     */
    public void setOilCode(String oilCode) {
        if (StringUtils.isNotEmpty(oilCode)) {
            this.oilCode = oilCode;
            loadStations(true);
        }
    }

    /**
     * Accepts null and still reloads; the query then leaves out regionId.
     */
    public void setRegion(Region region) {
        this.region = region;
        loadStations(true);
    }

    public void loadOilTypes() {
        // A null parameter map is passed. The menu is set up only for a non-empty reply, so after
        // an empty reply the oil label stays unclickable.
        runTask(new OilListRequest(null, new TypeToken<List<OilType>>() {
        }.getType()) {
            @Override
            public void onSucceed(List<OilType> oilTypes) {
                super.onSucceed(oilTypes);
                if (!CollectionUtils.isEmpty(oilTypes)) {
                    view.showOilTypes(oilTypes);
                }
            }
        });
    }

    /**
     * 加载加油站列表
     *
     * @param reset 是否需要重新加载及刷新列表
     */
    public void loadStations(final boolean reset) {
        if (reset) {
            pageNum = 1;
        }
        // Example: after two successful pages pageNum is 3, so a load-more sends pn=3 with ps=15.
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNum);
        params.put("ps", 15);
        if (region != null) {
            params.put("regionId", region.id);
        }
        // The location is read fresh on every call, so lat and lng follow the session's latest fix
        // and are left out when there is none.
        LocationInfo locationInfo = SessionManager.getInstance().getLocationInfo();
        if (locationInfo != null) {
            params.put("lat", locationInfo.lat);
            params.put("lng", locationInfo.lon);
        }
        params.put("oilCode", oilCode);

        runTask(new GasStationListRequest(view.getActivity(), params,
                new TypeToken<DataList<GasStationListItem>>() {
                }.getType()) {
            @Override
            public void onSucceed(DataList<GasStationListItem> gasStationListDataList) {
                super.onSucceed(gasStationListDataList);
                // The spinners are stopped before deciding what to show, just as they are on error
                // and failure.
                view.stopRefreshing();
                // An empty page during load-more changes nothing on screen and leaves pageNum as
                // it is; only an empty first page shows the empty state.
                if (gasStationListDataList == null ||
                        CollectionUtils.isEmpty(gasStationListDataList.datas)) {
                    if (reset) {
                        view.showEmpty();
                    }
                } else {
                    view.showStations(gasStationListDataList.datas, reset);

                    // The tracker judges from the reply, keyed by this class name, whether this is
                    // the last page. The footer is added after the rows so it ends up last.
                    if (PagingTracker.isLastPage(DriverHomePresenter.class.getSimpleName(), gasStationListDataList)) {
                        view.showNoMore();
                    }

                    // Advancing only here keeps pageNum pointing at the first page not yet shown.
                    pageNum++;
                }
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String msg) {
                super.onError(status, msg);
                view.stopRefreshing();
            }

            @Override
            public void onFailure(String resultCode, String msg) {
                super.onFailure(resultCode, msg);
                view.stopRefreshing();
            }
        });
    }

    public void loadOrderCount() {
        runTask(new TruckTeamCountRequest(new HashMap<String, Object>(), new TypeToken<Integer>() {
        }.getType()) {
            @Override
            public void onSucceed(Integer count) {
                super.onSucceed(count);
                // A null, zero or negative count clears the header text instead of showing a
                // number, and so does a failure.
                if (count != null && count > 0) {
                    view.showOrderCount(FormatUtils.formatCount(count));
                } else {
                    view.showOrderCount("");
                }
            }

            @Override
            public void onFailure(String resultCode, String msg) {
                super.onFailure(resultCode, msg);
                view.showOrderCount("");
            }
        });
    }

    /**
     * Asks for a single order in the to-pay state; if one comes back, the view offers to open it.
     */
    public void loadPendingOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", 1);
        params.put("ps", 1);
        params.put("orderStatusList", OrderListType.PAY.typeId);
        runTask(new OrderListRequest(params, new TypeToken<DataList<GasOrderListItem>>() {
        }.getType()) {
            @Override
            public void onSucceed(DataList<GasOrderListItem> gasOrderListDataList) {
                super.onSucceed(gasOrderListDataList);
                if (gasOrderListDataList != null && !CollectionUtils.isEmpty(gasOrderListDataList.datas) &&
                        gasOrderListDataList.datas.get(0) != null) {
                    view.showPayDialog(gasOrderListDataList.datas.get(0).orderNo);
                }
            }
        });
    }
}
