package com.solnorix.refreshview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * An example caller of PullToRefreshListView: an Activity's list of numbered rows, 20 a page. A pull
 * reloads the first page, reaching the end appends the next one, up to three pages; each answer
 * comes half a second later, as from a server.
 */
public class PullToRefreshListExample implements PullToRefreshListView.OnRefreshListener {

    static final int PAGE_SIZE = 20;
    static final int LAST_PAGE = 3;

    final PullToRefreshListView list;
    private final ArrayAdapter<String> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The number of pages shown so far. Row numbers are derived from it.
     */
    private int pages;
    /**
     * Counts of listener calls, which the tests read.
     */
    int refreshes;
    int loads;

    public PullToRefreshListExample(Activity activity) {
        list = new PullToRefreshListView(activity);
        list.setLoadMoreEnable(true);
        list.setOnRefreshListener(this);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        addPage();
        activity.setContentView(list);
    }

    @Override
    public void onRefresh(PullToRefreshListView refreshView) {
        refreshes++;
        handler.postDelayed(() -> {
            adapter.clear();
            // Back to 0, so addPage numbers rows from 1 again.
            pages = 0;
            addPage();
            // A refresh brings pages back, so load-more is turned on again after the last page
            // turned it off.
            list.setLoadMoreEnable(true);
            list.setState(PullToRefreshListView.State.RESET);
        }, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshListView refreshView) {
        loads++;
        handler.postDelayed(() -> {
            addPage();
            list.setState(PullToRefreshListView.State.RESET);
            // With LAST_PAGE 3, this stays on after page 2 and turns off after page 3.
            list.setLoadMoreEnable(pages < LAST_PAGE);
        }, 500);
    }

    private void addPage() {
        pages++;
        for (int i = 1; i <= PAGE_SIZE; i++) {
            // For example, page 2's first row is "Row 21" ((2 − 1) × 20 + 1).
            adapter.add("Row " + ((pages - 1) * PAGE_SIZE + i));
        }
    }
}
