/*
 * Shows a paged list of gas orders, filtered by the statuses passed to newInstance. Pulling the
 * header calls refresh, which restarts at page 1 and replaces the rows; pulling the footer calls
 * loadNextPage, which appends. Both go through requestOrders, and the shared refreshing flag tells
 * the callbacks whether to replace or append and which spinner to stop, so it is set before each
 * request. The fragment registers with EventTracker in onCreate, unregisters in onDestroy, and
 * reloads from page 1 when event 1002 arrives.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MapPuts;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PagingTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request.OrderListRequest;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.utils.event.EventObserver;

import java.util.HashMap;
import java.util.Map;

public class GasOrderListFragment extends Fragment implements EventObserver<Integer> {
    /**
     * Kept across view re-creation, so onCreateView returns the same view with its loaded rows.
     */
    private View rootView;
    private SwipeMenuListView listView;
    private TextView emptyView;
    private GasOrderListAdapter adapter;
    private int[] orderStatuses;
    private String cacheKey;
    /**
     * True for page-1 loads and false for footer loads; read by the callbacks and by
     * finishLoading.
     */
    private boolean refreshing = false;
    private int pageNo = 1;

    /**
     * For example, newInstance(3, 5) stores [3, 5] under "orderStatus", and onCreateView reads it
     * back.
     */
    public static GasOrderListFragment newInstance(int... orderStatuses) {
        GasOrderListFragment fragment = new GasOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray("orderStatus", orderStatuses);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatuses = bundle.getIntArray("orderStatus");
        }
        cacheKey = buildCacheKey();
        // Views, listeners, adapter and the first load are set up only once, so coming back to the
        // fragment does not reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gas_order_list, container, false);
            initViews(rootView);
            setListeners();
            setupAdapter();
        }

        // A view can have only one parent, so the cached root is detached first; adding it again
        // while still attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews(View rootView) {
        listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_gas_order);
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_msg);
    }

    private void setListeners() {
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
    }

    private void setupAdapter() {
        FragmentActivity activity = getActivity();
        // With no activity, no adapter is made and no first load starts.
        if (activity != null) {
            adapter = new GasOrderListAdapter(activity);
            listView.setAdapter(adapter);
            refresh();
        }
    }

    private void showEmpty(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refresh() {
        // Both are set before requestOrders, so it asks for page 1 and the callbacks replace
        // rather than append.
        pageNo = 1;
        refreshing = true;
        listView.showHeaderRefreshing();
        requestOrders();
    }

    /**
     * pageNo is incremented before the request and rolled back on failure, so a retry after a
     * failure asks for the same page.
     */
    private void loadNextPage() {
        pageNo++;
        refreshing = false;
        requestOrders();
    }

    // Key made of the class name and the requested order statuses, used to track paging
    private String buildCacheKey() {
        // For example, statuses [3, 5] give "GasOrderListFragment35".
        StringBuilder builder = new StringBuilder();
        if (orderStatuses != null) {
            for (int orderStatus : orderStatuses) {
                builder.append(orderStatus);
            }
        }
        return GasOrderListFragment.class.getSimpleName() + builder.toString();
    }

    private void requestOrders() {
        final Map<String, Object> params = new HashMap<>();
        // Sends the current page under pn and a fixed size of 15 under ps.
        params.put("pn", pageNo);
        params.put("ps", 15);
        // The status filter is sent only when at least one status was given.
        if (orderStatuses.length > 0) {
            MapPuts.putJoined(params, "orderStatusList", orderStatuses);
        }

        // The anonymous TypeToken subclass keeps the generic type DataList<GasOrderListItem> for
        // Gson to parse into.
        OrderListRequest request = new OrderListRequest(
                params,
                new TypeToken<DataList<GasOrderListItem>>() {
                }.getType()
        ) {
            @Override
            public void onSucceed(DataList<GasOrderListItem> response) {
                super.onSucceed(response);
                if (response != null && response.datas != null) {
                    int size = response.datas.size();
                    // Footer loading stays on only while PagingTracker reports that this cacheKey
                    // has not reached its last page.
                    listView.setRefreshFooterEnable(!PagingTracker.isLastPage(cacheKey, response));

                    if (refreshing) {
                        // The empty view is shown only when page 1 returns no items.
                        showEmpty(size == 0);
                        adapter.replaceOrders(response.datas);
                    } else {
                        adapter.appendOrders(response.datas);
                    }
                }
                // A response without a list still completes the header or footer spinner.
                finishLoading();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                // A failed refresh empties the list and shows the empty view; a failed later page
                // keeps the rows already loaded.
                if (refreshing) {
                    adapter.clear();
                    showEmpty(true);
                } else {
                    pageNo--;
                }
                finishLoading();
            }
        };

        request.execute();
    }

    /**
     * Stops whichever spinner matches the request just finished.
     */
    private void finishLoading() {
        if (refreshing) {
            listView.onHeaderRefreshComplete();
        } else {
            listView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventTracker.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Integer event) {
        // Only the event value 1002 reloads from page 1; other values are ignored.
        if (1002 == event.intValue()) {
            refresh();
        }
    }
}
