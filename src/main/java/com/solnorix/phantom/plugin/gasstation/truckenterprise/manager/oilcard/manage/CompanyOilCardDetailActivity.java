/*
 * Shows one company oil card's records for a chosen month: a header row with the selected year and
 * month, followed by that month's entries, loaded through OilCardDetailPresenter. Once initAdapter
 * has run, the details list keeps a CompanyOilCardDetail at index 0. showDetail, showNoMoreData
 * and the month-picker result all edit that shared list and then notify the adapter. Refresh and
 * the first load ask the presenter for a reload, while load-more asks for the next batch. A month
 * picked with request code 100 updates the header and reloads, but a month later than the one the
 * page opened in is ignored.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.activity.MonthPickerActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NoMoreDataBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.NoMoreDataBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder.DetailBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder.TransactionBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter.OilCardDetailPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.EmptyOilCardsViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SwipeRefreshLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 企业油卡明细页
 */
public class CompanyOilCardDetailActivity extends BaseActivity implements OilCardDetailPresenter.OilCardDetailView{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    private List<Object> details;
    /**
     * Both are one-based month values that are sent to the presenter as they are, and
     * selectedMonth - 1 indexes monthNames.
     */
    private int selectedYear, selectedMonth;
    /**
     * Captured once in initViews as the month the page was opened in. Picker results later than
     * this are ignored.
     */
    private int maxYear, maxMonth;
    /**
     * Labels from R.array.month, indexed by month minus one, so month 12 reads entry 11.
     */
    private String[] monthNames;
    private OilCardDetailPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CompanyOilCardDetailActivity.class));
    }
    @Override
    protected String getPageName() {
        return "company_oil_card_details";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_boss_gas";
    }

    @Override
    protected int getTitleResId() {
        return R.string.company_oil_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_oilcard_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        monthNames = getResources().getStringArray(R.array.month);
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives the range 1 to 12; for example, the
        // third month gives 2 + 1 = 3.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        maxYear = selectedYear;
        maxMonth = selectedMonth;

        adapter = new MultiTypeAdapter();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        initAdapter();
    }

    private void initAdapter() {
        details = new ArrayList<>();
        // The header row is filled with the chosen year and month, so DetailBinder can show the
        // month before any response arrives.
        CompanyOilCardDetail headerInfo = new CompanyOilCardDetail();
        headerInfo.year = selectedYear;
        headerInfo.month = selectedMonth;

        // This replaces the adapter created in initViews. Only this instance is registered and
        // attached to the RecyclerView.
        adapter=new MultiTypeAdapter();
        // Tapping the header row opens the month picker.
        adapter. register(CompanyOilCardDetail.class,new DetailBinder(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonthPicker();
            }
        }));
        adapter. register(CompanyOilCardMonthRecord.class,new TransactionBinder(this,true));
        adapter. register(NoMoreDataBean.class,new NoMoreDataBinder());
        adapter. register(EmptyBean.class,new EmptyOilCardsViewBinder());

        // The header goes first, because showDetail and onActivityResult cast index 0 to
        // CompanyOilCardDetail.
        details.add(headerInfo);
        adapter. setItems(details);

        recyclerView.setAdapter(adapter);

        // bindListeners calls presenter.loadDetail straight away, so it depends on initViews
        // having created the presenter first.
        presenter = new OilCardDetailPresenter(this);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        swipeRefreshLayout. setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because an empty or exhausted earlier result may
                // have switched it off.
                swipeRefreshLayout.setCanLoadMore(true);
                presenter.loadDetail(selectedYear, selectedMonth, true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadDetail(selectedYear, selectedMonth, false);
            }

            @Override
            public void onStateChanged(boolean b) {

            }
        });

        // The first load uses the current month set in initViews.
        presenter.loadDetail(selectedYear, selectedMonth, true);
    }

    private void openMonthPicker() {
        MonthPickerActivity.startForResult(this, 100);
    }

    @Override
    public void showDetail(CompanyOilCardDetail detail, boolean reload) {
        // The year and month from the existing header are copied into the response, so the header
        // keeps showing the month the user chose.
        if (!details.isEmpty()) {
            CompanyOilCardDetail old = (CompanyOilCardDetail) details.get(0);
            detail.year = old.year;
            detail.month = old.month;
        }
        // A reload rebuilds the list with the new header only, while load-more swaps the header in
        // place and keeps the rows already shown.
        if (reload) {
            details.clear();
            details.add(detail);
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.setCanLoadMore(true);
        } else {
            details.set(0, detail);
            swipeRefreshLayout.finishLoadMore();
        }
        // Rows are appended only when the response carries an itemList.
        if (detail.itemList != null) {
            details.addAll(detail.itemList.datas);
        }
        // After a reload, a size of 1 means only the header is present, so an EmptyBean row is
        // shown and load-more is turned off.
        if (reload && details.size() == 1) {
            swipeRefreshLayout.finishRefresh();
            details.add(new EmptyBean());
            swipeRefreshLayout.setCanLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setCanLoadMore(false);

        // A footer row is added after the last record, and the next reload clears it.
        details.add(new NoMoreDataBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the indicators are stopped, so the rows already shown stay as they are.
     */
    @Override
    public void showError() {
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used in openMonthPicker.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // If an extra is missing, its value defaults to 0.
            int year = data.getIntExtra("select_year", 0);
            int month = data.getIntExtra("select_month", 0);
            // only months up to the current one may be picked
            if (year < maxYear || (year == maxYear && month <= maxMonth)) {
                selectedYear = year;
                selectedMonth = month;
                if (!details.isEmpty()) {
                    CompanyOilCardDetail detail = (CompanyOilCardDetail) details.get(0);
                    detail.month = selectedMonth;
                    detail.year = selectedYear;
                }
                // The visible header text is updated directly. If the header row has scrolled
                // away, the view is null and only the model is changed, and the binder shows the
                // new month the next time it binds.
                View view = recyclerView.getLayoutManager().findViewByPosition(0);
                if (view != null) {
                    TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
                    if (tvMonth != null) {
                        tvMonth.setText(monthNames[selectedMonth - 1]);
                    }
                }
                swipeRefreshLayout.setCanLoadMore(true);
                // This reload fetches the data for the newly chosen month.
                presenter.loadDetail(selectedYear, selectedMonth, true);
            }
        }
    }
}
