/*
 * Shows one oil card's records for a chosen month as a list whose first row is a summary header,
 * with pull-to-refresh and load-more paging. initViews reads the card id and the current month,
 * then builds the adapter and presenter. bindListeners then wires the swipe layout and starts the
 * first load. Results arrive through the OilCardRecordView callbacks, which all edit the shared
 * items list. Tapping the header opens the month picker, and an accepted month resets the list and
 * reloads.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.activity.MonthPickerActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NoMoreDataBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.NoMoreDataBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.binder.OilCardSumBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardRecordBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter.OilCardRecordPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder.TransactionBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.EmptyOilCardsViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SwipeRefreshLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OilCardRecordActivity extends BaseActivity implements OilCardRecordView {
    /**
     * Request code that onActivityResult matches to recognise the month picker's result.
     */
    private static final int REQUEST_MONTH_PICKER = 100;
    /**
     * Intent extra key, written by start and read by initIntentData.
     */
    private static final String OILCARD_ID = "oilcard_id";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter adapter;
    private long oilCardId;
    /**
     * Backing list of the adapter. After loadRecord, index 0 holds the header oilCardRecord.
     */
    private List<Object> items;
    private OilCardRecordPresenter presenter;
    /**
     * Month being displayed, counted from 1. Only an accepted picker result changes it.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * Year and month when the page opened, used as the upper bound for picker choices.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Header row for the list. showRecord copies amounts into this same object, so the header
     * keeps its place and identity.
     */
    private OilCardRecordBean oilCardRecord;

    @Override
    protected int getTitleResId() {
        return R.string.oilcard_record;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recyclerview_common;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout = findViewById(R.id.srl_layout);
        recyclerView = findViewById(R.id.rv_list);
        initIntentData();
    }

    private void initIntentData() {
        // -1 marks a missing extra. finish() closes the page but does not return, so the setup
        // below still runs.
        oilCardId = getIntent().getLongExtra(OILCARD_ID, -1);
        if (oilCardId == -1) {
            finish();
        }
        Calendar c = Calendar.getInstance();
        currentYear = selectedYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; for example, 0 becomes 1.
        currentMonth = selectedMonth = (c.get(Calendar.MONTH) + 1);
        initAdapter();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(CompanyOilCardMonthRecord.class,
            new TransactionBinder(this, false));
        adapter.register(NoMoreDataBean.class, new NoMoreDataBinder());
        adapter.register(EmptyBean.class, new EmptyOilCardsViewBinder());
        // Summary header binder. Its click listener opens the month picker.
        adapter.register(OilCardRecordBean.class, new OilCardSumBinder(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonthPicker();
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // The presenter receives this activity as its OilCardRecordView.
        presenter = new OilCardRecordPresenter(this);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        swipeRefreshLayout.setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onStateChanged(boolean result) {

            }

            @Override
            public void onRefresh() {
                // Passing true asks for the first page and lets showRecord replace the list.
                presenter.loadRecords(oilCardId, selectedYear, selectedMonth, true);
            }

            @Override
            public void onLoadMore() {
                // Passing false appends the next page after the current rows.
                presenter.loadRecords(oilCardId, selectedYear, selectedMonth, false);
            }
        });
        // The first load runs here, after the refresh listener is attached.
        loadRecord();
    }

    private void loadRecord() {
        // A new header carrying only the month is shown straight away, with every older row
        // cleared, until showRecord fills in its amounts.
        oilCardRecord = new OilCardRecordBean();
        oilCardRecord.month =  selectedMonth;
        items.clear();
        items.add(oilCardRecord);
        adapter.notifyDataSetChanged();
        presenter.loadRecords(oilCardId, selectedYear, selectedMonth, true);
    }


    private void openMonthPicker() {
        MonthPickerActivity.startForResult(this, REQUEST_MONTH_PICKER);
    }

    @Override
    public void showRecord(OilCardRecordBean oilCardRecordBean, boolean forceRefresh) {
        // Amounts go into the existing header rather than the received bean, so the header at
        // index 0 stays the same object.
        oilCardRecord.assignedAmount = oilCardRecordBean.assignedAmount;
        oilCardRecord.spendAmount = oilCardRecordBean.spendAmount;
        if (forceRefresh) {
            // A refresh drops all rows, restarts with the header and turns load-more back on in
            // case showNoMoreData had turned it off.
            items.clear();
            // 增加个固定头部
            items.add(oilCardRecord);
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.setCanLoadMore(true);
        } else {
            swipeRefreshLayout.finishLoadMore();
        }
        // A null itemList adds no rows, but the header amounts are still updated.
        if (oilCardRecordBean.itemList != null) {
            items.addAll(oilCardRecordBean.itemList.datas);
        }
        // A size of 1 after a refresh means only the header is present. For example, a month with
        // no records ends as [header, EmptyBean] with load-more off.
        if (forceRefresh && items.size() == 1) {
            swipeRefreshLayout.finishRefresh();
            items.add(new EmptyBean());
            swipeRefreshLayout.setCanLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // Both indicators are stopped because this can follow either a refresh or a load-more. The
        // footer row is then appended after the current rows.
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setCanLoadMore(false);
        items.add(new NoMoreDataBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MONTH_PICKER && resultCode == RESULT_OK) {
            // 0 is the default if an extra is missing.
            final int year = data.getIntExtra("select_year", 0);
            final int month = data.getIntExtra("select_month", 0);
            // months after the current one are ignored
            if (year > currentYear || (year == currentYear && month > currentMonth)) {
                // For example, with currentMonth 5, picking month 6 of currentYear ends here and
                // leaves the page unchanged. Month 4, or any month of an earlier year, goes on to
                // reload.
                return;
            }
            selectedYear = year;
            selectedMonth = month;
            loadRecord();
        }
    }

    /**
     * Launches the page for a card. The id goes under OILCARD_ID, which initIntentData needs or it
     * finishes the page.
     */
    public static void start(Context context, long oilCardId) {
        Intent intent = new Intent(context, OilCardRecordActivity.class);
        intent.putExtra(OILCARD_ID, oilCardId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "sub_oil_card_balance_details";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_boss_gas";
    }
}
