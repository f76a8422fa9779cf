/*
 * Lists sub oil cards with filters for card type, car group and balance sort order, and pages
 * through OilCardListPresenter. A filter change, pull-to-refresh, onNewIntent, the first initViews
 * and a resume after DataChangeNotifier flagged a change all go through loadOilCards. That method
 * passes the three current filter values to presenter.reloadWithFilter, while load-more and the
 * error retry call loadNextPage. The presenter answers through showCards, showNoCards,
 * showNoMoreData, showError, showLoadMoreError and showCarGroup, which edit the adapter's own item
 * list in place. The title-bar button opens AddOilCardActivity, tapping a card opens
 * CarOilCardDetailActivity, and dispatch hands oilCards to AllotAmountActivity.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NoMoreDataBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.SpacingItemDecoration;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.NoMoreDataBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.DataChangeNotifier;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.CarOilCardDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder.OilCardBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CarGroupShortInfoBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter.OilCardListPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.widget.CarGroupSelectView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.BaseTitleBarWidget;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.RadioPopupMenu;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SwipeRefreshLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 子油卡管理列表页
 */
public class ManageOilCardActivity extends BaseActivity implements OilCardListPresenter.OilCardListView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    private TextView dispatchText;
    private TextView carGroupText;
    private TextView oilCardTypeText;
    private TextView balanceTypeText;
    private View emptyView;
    private View errorView;
    /**
     * Built on DataChangeNotifier's instance. onResume reloads once when it reports a change.
     */
    private ChangeObserver changeObserver;
    private String[] oilCardTypes;
    private String[] balanceSortTypes;
    /**
     * Index into oilCardTypes, starting at the first entry.
     */
    private int oilCardTypeIndex = 0;
    /**
     * Index into balanceSortTypes, starting at the third entry (index 2).
     */
    private int balanceSortIndex = 2;
    /**
     * Stays -1 until a group is picked in the car-group popup, and is passed to the presenter
     * unchanged.
     */
    private long carGroupId = -1;

    private OilCardListPresenter presenter;
    private CarGroupSelectView carGroupPopup;
    /**
     * Holds the list that was handed to the adapter when the adapter's list was empty, and
     * dispatch acts only when this list is non-empty.
     */
    private List<OilCardBean> oilCards;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManageOilCardActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is handed a new intent, the list is reloaded with the filters
        // currently chosen.
        loadOilCards();
    }

    @Override
    protected String getModuleName() {
        return "enterprise_boss_gas";
    }

    @Override
    protected String getPageName() {
        return "sub_oil_card_list";
    }

    @Override
    protected int getTitleResId() {
        return R.string.manage_oil_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_oil_card;
    }


    /**
     * Anchor view for all three filter popups.
     */
    private LinearLayout filterPanel;
    @Override
    protected void initViews() {
        super.initViews();
        filterPanel= (LinearLayout) findViewById(R.id.ll_filter_panel);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        dispatchText = (TextView) findViewById(R.id.tv_dispatch);
        carGroupText = (TextView) findViewById(R.id.tv_car_group);
        oilCardTypeText = (TextView) findViewById(R.id.tv_oil_card_type);
        balanceTypeText = (TextView) findViewById(R.id.tv_balance_type);
        emptyView = findViewById(R.id.ll_empty_oil_cards);
        errorView = findViewById(R.id.ll_network_error);

        oilCardTypes = getResources().getStringArray(R.array.oil_card_types);
        balanceSortTypes = getResources().getStringArray(R.array.balance_sort_types);
        changeObserver = new ChangeObserver(DataChangeNotifier.getInstance());
        presenter = new OilCardListPresenter(this);

        initRecyclerView();
        // The first load starts here, after the presenter and adapter exist.
        loadOilCards();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        titleBar.setRightBtnText(getString(R.string.add_oil_card));
        titleBar.setOnBtnClickListener(new BaseTitleBarWidget.TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }

            @Override
            public void onRightBtnClick(View v) {
                AddOilCardActivity.start(ManageOilCardActivity.this);
            }
        });

        swipeRefreshLayout.setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because showNoMoreData switches it off.
                swipeRefreshLayout.setCanLoadMore(true);
                loadOilCards();
            }

            @Override
            public void onLoadMore() {
                // No filters are passed here, so the next page is requested with whatever filters
                // the presenter stored on the last reload.
                presenter.loadNextPage();
            }

            @Override
            public void onStateChanged(boolean b) {

            }
        });

        oilCardTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPopupMenu popup = new RadioPopupMenu(ManageOilCardActivity.this);
                // The popup opens with the current choice already marked.
                popup.setItemsWithSelection(Arrays.asList(oilCardTypes), oilCardTypeIndex);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label is set on every pick, but a reload happens only when the
                        // position differs from the current index.
                        oilCardTypeText.setText(oilCardTypes[position]);
                        if (position != oilCardTypeIndex) {
                            oilCardTypeIndex = position;
                            loadOilCards();
                        }
                    }
                });
                popup.showAsDropDownFullHeight(filterPanel);
            }
        });

        balanceTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPopupMenu popup = new RadioPopupMenu(ManageOilCardActivity.this);
                popup.setItemsWithSelection(Arrays.asList(balanceSortTypes), balanceSortIndex);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same rule as the card-type filter: the label is always set, and a reload
                        // happens only on a changed index.
                        balanceTypeText.setText(balanceSortTypes[position]);
                        if (position != balanceSortIndex) {
                            balanceSortIndex = position;
                            loadOilCards();
                        }
                    }
                });
                popup.showAsDropDownFullHeight(filterPanel);
            }
        });

        carGroupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks the presenter for the car groups, and the answer arrives in
                // showCarGroup.
                presenter.loadCarGroup(ManageOilCardActivity.this);
            }
        });

        dispatchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch does nothing until at least one card has been shown.
                if (!CollectionUtils.isEmpty(oilCards)) {
                    AllotAmountActivity.start(ManageOilCardActivity.this, oilCards, 1);
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        adapter.register(OilCardBean.class, new OilCardBinder(this, new OilCardBinder.OnCardSelectListener() {
            @Override
            public void onCardSelected(long oilCardId) {
                CarOilCardDetailActivity.start(ManageOilCardActivity.this, oilCardId);
            }
        }));
        adapter.register(NoMoreDataBean.class, new NoMoreDataBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Besides the spacing the base class gives, the first item also gets spacing above it.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (changeObserver.isChanged()) {
            // The flag is cleared before loading, so one change triggers only one reload.
            changeObserver.clearChanged();
            loadOilCards();
        }
    }

    private void loadOilCards() {
        // The empty view is hidden before each request, and showNoCards shows it again.
        emptyView.setVisibility(View.GONE);
        presenter.reloadWithFilter(oilCardTypeIndex, carGroupId, balanceSortIndex);
    }

    @Override
    public void showNoMoreData() {
        // The footer is appended to the adapter's current list, and that same list is set back
        // before notifying.
        List items = adapter.getItems();
        items.add(new NoMoreDataBean());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        swipeRefreshLayout.setCanLoadMore(false);
        swipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError() {
        // The error view stays visible until showCards hides it, and retry asks for the next page
        // rather than a full reload.
        errorView.setVisibility(View.VISIBLE);
        Button retry = (Button) errorView.findViewById(R.id.btn_refresh);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNextPage();
            }
        });
    }

    @Override
    public void showCards(List<OilCardBean> cards, boolean reset) {
        errorView.setVisibility(View.GONE);
        List items = adapter.getItems();
        // A reset empties the shown list before the new cards are placed in it.
        if (reset) {
            items.clear();
        }
        // For example, a reset with 10 cards clears the list, so the adapter takes those 10 as its
        // list and oilCards points to them. A following page of 10 is then appended to the list
        // the adapter already has.
        if (CollectionUtils.isEmpty(items)) {
            adapter.setItems(cards);
            oilCards = cards;
        } else {
            items.addAll(cards);
        }
        adapter.notifyDataSetChanged();

        // Both indicators are stopped, because either a refresh or a load-more could have started
        // this request.
        swipeRefreshLayout.finishLoadMore();
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showNoCards() {
        // Only the empty view is shown here, and the next loadOilCards hides it again.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreError() {
        // The indicators are stopped and the rows already loaded are kept.
        swipeRefreshLayout.finishLoadMore();
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showCarGroup(CarGroupShortInfoBean group) {
        // A null result is ignored, so nothing opens.
        if (group != null) {
            // The popup and its groups are set only on the first non-null result, and later calls
            // show that same popup again.
            if (carGroupPopup == null) {
                carGroupPopup = new CarGroupSelectView(this, new CarGroupSelectView.OnCarGroupSelectedListener() {
                    @Override
                    public void onGroupSelected(CarGroupShortInfoBean group) {
                        // Picking the group already in use does nothing. A different id changes
                        // the label and reloads.
                        if (group.id != carGroupId) {
                            carGroupId = group.id;
                            carGroupText.setText(group.name);
                            loadOilCards();
                        }
                    }
                });
                carGroupPopup.setGroups(group.children);
            }
            carGroupPopup.show(filterPanel);
        }
    }

}
