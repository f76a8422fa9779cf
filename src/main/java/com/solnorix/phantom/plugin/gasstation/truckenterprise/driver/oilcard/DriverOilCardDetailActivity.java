/*
 * Shows one oil card and that card's transactions for a selected month, fed by OilCardPresenter
 * through the OilCardView callbacks. The adapter list keeps a fixed shape: index 0 holds the card,
 * index 1 holds the month summary, and records follow, optionally ending with a no-more or empty
 * marker. The callbacks rely on that shape through items.set(0) and items.set(1). initAdapter must
 * therefore create both placeholders before any load starts. Pull-to-refresh reloads the first
 * page, load-more appends the next one, and a month chosen in the picker replaces the selection
 * and reloads.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import android.app.Activity;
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
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder.TransactionBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.EmptyOilCardsViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SwipeRefreshLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DriverOilCardDetailActivity extends BaseActivity implements OilCardView {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private List<Object> items;
    private SwipeRefreshLayout refreshLayout;
    private OilCardPresenter presenter;
    /**
     * selectedYear and selectedMonth are the month being queried, with the month counted from 1.
     * maxYear and maxMonth are the month when the screen opened and act as the latest month that
     * can be chosen.
     */
    private int selectedYear;
    private int selectedMonth;
    private int maxYear;
    private int maxMonth;
    /**
     * Indexed by month minus one, for the month label in row 1.
     */
    private String[] monthNames;


    /**
     * The id is read back in initViews under the same key, with -1 meaning it is missing.
     */
    public static void start(Activity activity, long oilCardId) {
        Intent intent = new Intent(activity, DriverOilCardDetailActivity.class);
        intent.putExtra("oilCardId", oilCardId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.driver_title_oil_card_detail;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_oil_card_detatil;
    }

    @Override
    protected void initViews() {
        super.initViews();
        monthNames = getResources().getStringArray(R.array.month);
        long oilCardId = getIntent().getLongExtra("oilCardId", -1);
        // Without a card id the screen closes at once, and no views, presenter or adapter are set
        // up.
        if (-1 == oilCardId) {
            finish();
        } else {
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;//Calendar 的月份从0开始
            // Later picker results are capped against this opening month in onActivityResult.
            maxYear = selectedYear;
            maxMonth = selectedMonth;
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
            recyclerView = (RecyclerView) findViewById(R.id.rv_list);
            presenter = new OilCardPresenter(this, oilCardId);
            initAdapter();
            // The card and the first page of the current month are requested together. The true
            // flag marks the records load as a refresh.
            presenter.loadOilCard();
            presenter.loadMonthRecords(selectedYear, selectedMonth, true);
        }
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        //油卡详情
        adapter.register(OilCard.class, new OilCardBinder(this, true, R.layout
                .item_driver_oil_card_detail_card, false));
        //月账单分类
        adapter.register(OilCardMonthRecord.class, new OilCardMonthBinder(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonthPicker();
            }
        }));
        //账单分类列表
        adapter.register(CompanyOilCardMonthRecord.class, new TransactionBinder(this, false));
        //没有更多数据
        adapter.register(NoMoreDataBean.class, new NoMoreDataBinder());
        //票据为空
        adapter.register(EmptyBean.class, new EmptyOilCardsViewBinder());
        // Placeholders keep slots 0 and 1 filled before the presenter answers. Setting month now
        // keeps monthNames[month - 1] in range when the summary row first binds.
        items.add(new OilCard());
        OilCardMonthRecord oilCardMonthRecord = new OilCardMonthRecord();
        oilCardMonthRecord.month=selectedMonth;
        items.add(oilCardMonthRecord);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Both paths query the same selectedYear and selectedMonth. Only the refresh flag differs,
        // and it decides whether earlier pages are cleared.
        refreshLayout.setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMonthRecords(selectedYear, selectedMonth, true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMonthRecords(selectedYear, selectedMonth, false);
            }

            @Override
            public void onStateChanged(boolean refreshing) {
            }
        });
    }

    private void openMonthPicker() {
        // Request code 100 is the code checked in onActivityResult.
        MonthPickerActivity.startForResult(this, 100);
    }

    @Override
    public void showRecordSummary(OilCardMonthRecord summary) {
        // The summary's month is overwritten with the local selection, so the label always shows
        // what the user picked.
        summary.month = selectedMonth;
        items.set(1, summary);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendRecords(OilCardMonthRecord summary, boolean refresh) {
        summary.month = selectedMonth;
        items.set(1, summary);
        // A refresh drops earlier pages but keeps the card and summary slots before the new page
        // is appended, and turns paging back on.
        if (refresh) {
            clearRecordItems();
            refreshLayout.setCanLoadMore(true);
        }
        // On a load-more, the page is added after the card, the summary and all earlier pages.
        items.addAll(summary.itemsPage.datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Both indicators are stopped because this callback does not say which kind of load
        // finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showNoMoreRecords() {
        // Disables further paging, until the next refresh, and adds an end marker after the last
        // record.
        refreshLayout.setCanLoadMore(false);
        items.add(new NoMoreDataBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyRecords() {
        // Keeps the card and summary rows and replaces any records with a single EmptyBean row.
        // Paging state is not changed here.
        clearRecordItems();
        items.add(new EmptyBean());
        adapter.notifyDataSetChanged();
    }

    private void clearRecordItems() {
        // Assumes at least two items. initAdapter guarantees this by adding the two placeholders.
        Object oilCard = items.get(0);
        Object records = items.get(1);
        items.clear();
        items.add(oilCard);
        items.add(records);
    }

    @Override
    public void showOilCard(OilCard oilCard) {
        // Replaces the placeholder card while keeping the summary and records.
        items.set(0, oilCard);
        adapter.notifyDataSetChanged();
    }

    /**
     * 月选择器返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A missing extra reads as 0.
            int year = data.getIntExtra("select_year", 0);
            int month = data.getIntExtra("select_month", 0);
            // Months after the opening month are ignored. For example, if the screen opened in
            // month 3 of year Y, picking month 4 of Y or any month of Y+1 returns here, while
            // month 2 of Y is accepted.
            if (year > maxYear || (year == maxYear && month > maxMonth)) {
                return;
            }
            selectedYear = year;
            selectedMonth = month;
            // Returns null when row 1 is not laid out, for example when it is scrolled off screen.
            // The reload below then rebinds the summary anyway through showRecordSummary or
            // appendRecords.
            View summaryLayout = recyclerView.getLayoutManager().findViewByPosition(1);
            if (summaryLayout != null) {
                TextView monthText = (TextView) summaryLayout.findViewById(R.id.tv_month);
                if (monthText != null) {
                    monthText.setText(monthNames[selectedMonth - 1]);
                }
            }
            presenter.loadMonthRecords(selectedYear, selectedMonth, true);
        }
    }

    @Override
    public String getPageName() {
        return "driver_oil_card_details";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }
}
