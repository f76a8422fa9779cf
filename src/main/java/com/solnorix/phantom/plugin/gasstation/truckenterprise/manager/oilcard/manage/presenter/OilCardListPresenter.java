/*
 * Drives a paged, filterable list of the company's oil cards, plus a cached truck-team tree used
 * for filtering. reloadWithFilter stores the type, team and order values and restarts at page 1.
 * loadNextPage requests whatever page the cursor holds. Both go through loadPage, which builds the
 * query, leaves out defaulted filter values and routes the response to one of the list views. The
 * filters set by the last reloadWithFilter stay in force for every later loadNextPage.
 * loadCarGroup is independent of paging: it fetches the tree until a non-null result is cached,
 * then serves it from the field.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.OilCardListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.TruckTeamTreeRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CarGroupShortInfoBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OilCardListPresenter extends BasePresenter<OilCardListPresenter
        .OilCardListView> {


    /**
     * Page cursor: the page to request next. reloadWithFilter sets it to 1, and only a non-empty
     * page moves it forward.
     */
    private int page;

    /**
     * Cached truck-team tree. It stays null until a TruckTeamTreeRequest succeeds with a non-null
     * result.
     */
    private CarGroupShortInfoBean carGroup;

    /**
     * 筛选和排序信息
     */
    private long truckTeamId;
    /**
     * A value of 0 means no type filter, and loadPage then leaves type out of the request.
     */
    private int type;
    /**
     * An order value of 2 is left out of the request.
     */
    private int orderType;

    public OilCardListPresenter(OilCardListView view) {
        super(view);
    }

    public void loadCarGroup(Activity activity) {
        // The tree is requested only while the cache is empty. A failed load leaves the field
        // null, so the next call tries again.
        if (carGroup == null) {
            Map<String, Object> param = new HashMap<>();
            param.put("companyId", SessionManager.getInstance()
                    .getCompanyId());
            runTask(new TruckTeamTreeRequest(activity, param,
                    new TypeToken<CarGroupShortInfoBean>() {
                    }.getType()) {
                @Override
                protected boolean shouldShowLoading() {
                    return true;
                }

                @Override
                public void onSucceed(CarGroupShortInfoBean result) {
                    super.onSucceed(result);
                    // A null result is cached as is, which the null check above treats as no
                    // cache, so a later call fetches again.
                    carGroup = result;
                    view.showCarGroup(carGroup);
                }
            });
        } else {
            view.showCarGroup(carGroup);
        }
    }

    public void reloadWithFilter(int type, long truckTeamId, int orderType) {
        // Resetting to 1 makes the response arrive with pn 1, so the view receives it with reset
        // true and replaces its list.
        page = 1;
        this.truckTeamId = truckTeamId;
        this.type = type;
        this.orderType = orderType;
        loadPage(page);
    }

    public void loadNextPage() {
        // No increment happens here. page already points at the next page, because onSucceed
        // bumped it after the last non-empty result.
        loadPage(page);
    }

    private void loadPage(int loadPage) {
        // Stores the page being requested. onError and onFailure compare it with 1 to choose
        // between a full error and a load-more error.
        this.page = loadPage;
        Map<String, Object> param = new HashMap<>();
        if (type != 0) {
            param.put("type", type);
        }
        param.put("companyId", SessionManager.getInstance()
                .getCompanyId());
        // A value of -1 stands for all truck teams and is left out of the request.
        if (truckTeamId != -1) {
            param.put("truckTeamId", truckTeamId);
        }
        // 默认排序不传
        if (orderType != 2) {
            param.put("orderType", orderType);
        }
        param.put("pn", page);
        param.put("ps", 15);
        runTask(new OilCardListRequest(param, new
                TypeToken<DataList<OilCardBean>>() {
                }.getType()) {

            @Override
            public void onSucceed(DataList<OilCardBean> result) {
                super.onSucceed(result);
                // There are three outcomes. An empty first page means the company has no cards,
                // and an empty later page means the end was reached. Any data advances the cursor
                // and is shown with reset true only for page 1. For example, page 3 with rows is
                // appended and sets page to 4.
                if (result.pn == 1 && CollectionUtils
                        .isEmpty(result.datas)) {
                    OilCardListPresenter.this.view.showNoCards();
                } else if (CollectionUtils
                        .isEmpty(result.datas)) {
                    OilCardListPresenter.this.view.showNoMoreData();

                } else {
                    page++;
                    OilCardListPresenter.this.view.showCards(result.datas, result.pn == 1);
                }
            }

            @Override
            public void onError(WlqqTaskResult.Status errorStatus, String reason) {
                super.onError(errorStatus, reason);
                // On an error status only a first-page load reports anything, and a later page
                // stays silent. onFailure below reports both cases.
                if (page == 1) {
                    OilCardListPresenter.this.view.showError();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                if (page == 1) {
                    OilCardListPresenter.this.view.showError();
                } else {
                    OilCardListPresenter.this.view.showLoadMoreError();
                }
            }
        });
    }

    public interface OilCardListView extends BaseView {
        void showCarGroup(CarGroupShortInfoBean bean);


        void showNoMoreData();

        void showCards(List<OilCardBean> items, boolean reset);

        void showError();

        void showNoCards();

        void showLoadMoreError();
    }

}
