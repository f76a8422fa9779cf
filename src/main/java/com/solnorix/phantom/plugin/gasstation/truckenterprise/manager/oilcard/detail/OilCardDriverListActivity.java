/*
 * Lists the drivers of one oil card with pull-to-refresh, paging, removal and a title-bar button
 * for adding drivers. OilCardDriverListPresenter loads pages: passing true starts over and passing
 * false appends. The OilDriverView methods here edit dataList and notify the MultiTypeAdapter.
 * Besides OilDriverBean rows, the list can hold an EmptyBean placeholder, a NoMoreDataBean footer
 * or a NetworkErrorBean row, each drawn by its own registered binder. The add button shows only
 * after a refresh returns drivers. A driver added on OilCardDriverAddActivity triggers a fresh
 * load through onActivityResult.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.DialogPairCallback;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NetworkErrorBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NoMoreDataBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.NoMoreDataBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.binder.EmptyDriverListBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.binder.OilCardDriverBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilDriverBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter.OilCardDriverListPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.NetworkErrorViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SwipeRefreshLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机管理
 *
 */
public class OilCardDriverListActivity extends BaseActivity implements OilDriverView {

    private long oilCardId;
    /**
     * Mixed rows of drivers and marker beans. Every update changes this list in place and then
     * calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<Object> dataList;
    private MultiTypeAdapter adapter;
    private OilCardDriverListPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public static void start(Context context, long oilCardId) {
        if (oilCardId <= 0) {
            return;
        }

        final Intent intent = new Intent(context, OilCardDriverListActivity.class);
        intent.putExtra("oilcard_id", oilCardId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.driver_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recyclerview_common;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        // The add button stays hidden until a refresh returns at least one driver.
        titleBar.setRightBtnText(getString(R.string.driver_add));
        titleBar.setRightBtnVisibility(View.GONE);

        readArgsAndInitPresenter();
    }

    private void readArgsAndInitPresenter() {
        oilCardId = getIntent().getLongExtra("oilcard_id", -1L);
        if (oilCardId == -1L) {
            finish();
        }
        presenter = new OilCardDriverListPresenter(this);
        // setupAdapter uses recyclerView, so it must run after initViews has found the views.
        setupAdapter();
    }

    private void setupAdapter() {
        dataList = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(OilDriverBean.class, new OilCardDriverBinder(this, this));
        adapter.register(NoMoreDataBean.class, new NoMoreDataBinder());
        adapter.register(EmptyBean.class, new EmptyDriverListBinder(oilCardId));
        // Retrying from the error row starts over from the first page.
        adapter.register(NetworkErrorBean.class, new NetworkErrorViewBinder(new NetworkErrorViewBinder.OnRetryListener() {
            @Override
            public void onRetry() {
                // 重新加载
                loadDrivers();
            }
        }));

        adapter.setItems(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        refreshLayout.setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadDrivers();
            }

            @Override
            public void onLoadMore() {
                // Passes false so the presenter fetches the next page, which showDriverList
                // appends instead of replacing the list.
                presenter.loadDrivers(oilCardId, false);
            }

            @Override
            public void onStateChanged(boolean isSwipeRefreshing) {
            }

        });

        // 加载数据
        loadDrivers();
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // This page is an Activity, which the cast inside OilCardDriverAddActivity.start requires.
        OilCardDriverAddActivity.start(this, oilCardId);
    }

    @Override
    public void showDriverList(List<OilDriverBean> driverList, boolean refresh) {
        // A refresh drops the old rows. An empty result shows the EmptyBean placeholder and hides
        // the add button. A result with drivers turns loading more back on, after showNoMoreData
        // or showLoadError turned it off.
        if (refresh) {
            // 刷新
            dataList.clear();
            refreshLayout.finishRefresh();
            if (driverList.isEmpty()) {
                dataList.add(new EmptyBean());
                setRightBtnVisible(false);
            } else {
                dataList.addAll(driverList);
                refreshLayout.setCanLoadMore(true);
                setRightBtnVisible(true);
            }
        } else {
            // 加载更多
            dataList.addAll(driverList);
            refreshLayout.finishLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    private void setRightBtnVisible(boolean visible) {
        titleBar.setRightBtnVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoMoreData() {
        // Both indicators stop because the no-more signal can answer either a refresh or a
        // load-more. The footer goes after the existing rows.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setCanLoadMore(false);
        dataList.add(new NoMoreDataBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showLoadError() {
        // The error row replaces every row, including drivers already loaded, and paging stays off
        // until a refresh returns drivers.
        dataList.clear();
        refreshLayout.setCanLoadMore(false);
        dataList.add(new NetworkErrorBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void confirmRemoveDriver(final OilDriverBean driver) {
        // Only the right button acts, passing this driver to removeDriver.
        final DialogParams params = new DialogParams();
        params.leftBtnTxt = getString(R.string.cancel);
        params.rightBtnTxt = getString(R.string.driver_remove);
        params.content = getString(R.string.driver_remove_dialog_content);
        params.isShowTitle = false;
        final BaseDialog dialog = DialogFactory.createTwoButtonDialog(this, params, new DialogPairCallback() {
            @Override
            public void onLeftClick(BaseDialog d, View view) {
                // Cancel.do nothing.
            }

            @Override
            public void onRightClick(BaseDialog d, View view) {
                // Confirm.Remove driver.
                presenter.removeDriver(driver);
            }
        });
        dialog.show();
    }

    @Override
    public void showDriverRemoved(final OilDriverBean driver) {
        // Removal matches by equals, and the size also counts marker rows. For example, 10 drivers
        // plus a NoMoreDataBean footer leave 10 rows after one removal; that is under 15, so the
        // list reloads from the first page. With 20 drivers, 19 rows remain and the list is kept.
        dataList.remove(driver);
        adapter.notifyDataSetChanged();
        if (dataList.size() < 15) {
            loadDrivers(); // 数量不足时重新加载
        }
    }

    public void loadDrivers() {
        presenter.loadDrivers(oilCardId, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code that OilCardDriverAddActivity.start uses, and RESULT_OK is set
        // by that page's showDriverAdded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            loadDrivers();
        }
    }

    @Override
    protected String getPageName() {
        return "sub_oil_card_driver";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_boss_gas";
    }
}
