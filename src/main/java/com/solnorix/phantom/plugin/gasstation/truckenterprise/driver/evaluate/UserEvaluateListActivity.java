/*
 * Lists the evaluations of one gas station in a pull-to-refresh list, fifteen per
 * EvaluateListRequest. The station id comes from the intent, and without it the screen closes. A
 * header pull restarts at page one and replaces the items, while a footer pull asks for the next
 * page and appends. The shared refreshing flag tells the response handlers which case they answer
 * and which spinner to stop, and the footer stays enabled until PagingTracker reports the last
 * page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.adapter.UserEvaluateAdapter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.UserEvalualeItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.EvaluateListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户评价列表
 */
public class UserEvaluateListActivity extends BaseActivity {

    private SwipeMenuListView listView;
    private UserEvaluateAdapter adapter;

    /**
     * One-based page of the next or current request.
     */
    private int pageNo = 1;
    private long gasStationId;
    /**
     * Set true by refresh and false by loadNextPage; the handlers use it to choose replace or
     * append and the spinner to stop.
     */
    private boolean refreshing = false;
    private boolean firstLoad = true; //仅首次请求时 isViewAll 为 1

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return "gas_evaluate_list";
    }

    @Override
    protected int getTitleResId() {
        return R.string.evaluate;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_evaluate_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // -1 is the missing-extra default and closes the screen before any view is set up.
        gasStationId = getIntent().getLongExtra("gasStationId", -1);
        if (gasStationId == -1) {
            finish();
            return;
        }

        listView = (SwipeMenuListView) findViewById(R.id.lv_user_evaluate);
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refresh();
            }

        });

        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                loadNextPage();
            }
        });

        adapter = new UserEvaluateAdapter(this);
        listView.setAdapter(adapter);

        // The first load is a refresh, so it replaces the empty list and also carries isViewAll 1.
        refresh();
    }

    private void refresh() {
        pageNo = 1;
        refreshing = true;
        listView.showHeaderRefreshing();
        requestEvaluates();
    }

    private void loadNextPage() {
        // The page number goes up before the request is sent; a failed request rolls it back.
        ++pageNo;
        refreshing = false;
        requestEvaluates();
    }

    private void requestEvaluates() {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNo);
        params.put("ps", 15);
        params.put("gasStationId", gasStationId);
        params.put("source", SourceType.FROM_GAS_DETAILS.getValue());
        params.put("isViewAll", firstLoad ? 1 : 0);
        // Cleared right after use, so every later request, refreshes included, sends 0.
        firstLoad = false;
        new EvaluateListRequest(params, new TypeToken<DataList<UserEvalualeItem>>() {
        }.getType()) {
            @Override
            public void onSucceed(DataList<UserEvalualeItem> result) {
                super.onSucceed(result);
                // A null result or null datas returns early: a refresh empties the list, and the
                // spinner stops.
                if(result == null || result.datas == null){
                    if(refreshing){
                        adapter.clear();
                    }
                    updateListState();
                    return;
                }
                // The key joins both class names, e.g.
                // "UserEvaluateListActivityEvaluateListRequest", and PagingTracker checks the last
                // page under it.
                String tagName = UserEvaluateListActivity.class.getSimpleName() + EvaluateListRequest.class.getSimpleName();
                // The footer is turned off once the last page has arrived, so no further loads are
                // asked for.
                listView.setRefreshFooterEnable(!PagingTracker.isLastPage(tagName,result));
                // A refresh replaces the items, while a page load appends to them.
                if(refreshing){
                    adapter.setItems(result.datas);
                }else {
                    adapter.appendItems(result.datas);
                }
                updateListState();
            }

            @Override
            public void onFailure(String code, String errMsg) {
                super.onFailure(code, errMsg);
                // A failed refresh empties the list, while a failed page load keeps the items
                // already shown and is asked for again on the next pull.
                if(refreshing){
                    adapter.clear();
                }else {
                    --pageNo;
                }
                updateListState();
            }
        }.execute();
    }

    private void updateListState() {
        // Stops the spinner that matches the kind of request.
        if (refreshing) {
            listView.onHeaderRefreshComplete();
        } else {
            listView.onFooterRefreshComplete();
        }
    }
}
