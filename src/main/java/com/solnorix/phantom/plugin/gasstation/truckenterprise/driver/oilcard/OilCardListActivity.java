/*
 * Lists the driver's oil cards with OilCardBinder rows, loaded by OilCardListPresenter, which
 * calls back through OilCardListView. The IsChoice extra decides whether a tap returns the card to
 * the caller or opens its detail screen. start() always launches in browse mode.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.SpacingItemDecoration;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.EmptyOilCardsViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 油卡列表
 */

public class OilCardListActivity extends BaseActivity implements OilCardListView {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private List<Object> items;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OilCardListActivity.class);
        // With IsChoice false, taps open DriverOilCardDetailActivity. initAdapter also reads false
        // when the extra is absent.
        intent.putExtra("IsChoice", false);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.driver_title_oil_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_oil_card_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        initAdapter();
        // initAdapter runs first so that items exists before the presenter can call showOilCards.
        OilCardListPresenter presenter = new OilCardListPresenter(OilCardListActivity.this);
        presenter.loadOilCards();
    }

    private void initAdapter() {
        recyclerView.addItemDecoration(new SpacingItemDecoration(OilCardListActivity.this));
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(OilCard.class,
                new OilCardBinder(OilCardListActivity.this, getIntent().getBooleanExtra("IsChoice", false), R.layout
                        .item_driver_oil_card, true));
        adapter.register(EmptyBean.class, new EmptyOilCardsViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showOilCards(List<OilCard> oilCards) {
        // Cards are appended to whatever the list already holds, not swapped in.
        items.addAll(oilCards);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Adds an EmptyBean row each time it runs, drawn by EmptyOilCardsViewBinder, whether or
        // not cards were shown.
        items.add(new EmptyBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "driver_oil_card_list";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }
}
