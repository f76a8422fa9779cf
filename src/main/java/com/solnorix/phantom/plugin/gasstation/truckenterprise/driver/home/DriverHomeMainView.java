/*
 * Builds and runs the driver home screen. It inflates or accepts a layout, finds its widgets and
 * sets up a multi-type list whose first row is a header holding the order count. initViews has to
 * run before bindListeners and loadData, because it creates the widgets and the presenter they
 * use; setting the region at its end also starts the first station load. The presenter calls back
 * into the show methods, which edit the shared items list and notify the adapter. The refresh
 * layout, the city picker and the oil menu call into the presenter to reload data or fetch the
 * next page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.DialogPairCallback;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.LocationInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NoMoreDataBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.SpacingItemDecoration;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.GasStationListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.OilType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.StringHolder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.DriverHomeHeaderBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.GasStationViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder.NoMoreDataBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.CurrentRegion;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.RegionLookup;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.EmptyOilCardsViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.RadioPopupMenu;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.SwipeRefreshLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.RegionSelectCallback;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DriverHomeMainView implements BaseView, DriverHomeView {

    private final Activity activity;
    private final View rootView;
    private ImageView backButton;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView oilCodeText;
    private DriverHomePresenter presenter;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter: index 0 is the header, followed by station rows and
     * possibly an empty or no-more marker.
     */
    private List<Object> items;
    /**
     * The same header object is put back on every reset, so the order count it holds survives list
     * resets.
     */
    private StringHolder headerItem;
    private CitySelectorController citySelectPopup;
    /**
     * When false, the back button is made INVISIBLE, so it still takes up its space in the layout.
     */
    private final boolean showBack;
    /**
     * Null until the oil-type reply arrives. getOilCode and getOilNames read it, and both run only
     * from the listener set in showOilTypes.
     */
    private List<OilType> oilTypes;

    public DriverHomeMainView(Activity activity, View contentView, boolean showBack) {
        this.activity = activity;
        this.rootView = contentView;
        this.showBack = showBack;
    }

    /**
     * Inflating with a null parent means the layout's root layout params are not applied.
     */
    @SuppressLint("InflateParams")
    public DriverHomeMainView(Activity activity, boolean showBack) {
        this(activity, LayoutInflater.from(activity).inflate(R.layout.activity_driver_home, null), showBack);
    }

    public View getRootView() {
        return rootView;
    }

    public void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.im_back);
        cityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nearby_city);
        cityText = (TextView) rootView.findViewById(R.id._city);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        oilCodeText = (TextView) rootView.findViewById(R.id.tv_oil_code);

        citySelectPopup = new CitySelectorController(activity);
        if (!showBack) {
            backButton.setVisibility(View.INVISIBLE);
        }

        // The adapter and items have to exist before the presenter is created, because the
        // setRegion call below starts a station load whose results are added to items.
        initAdapter();
        // The label and the presenter start from the same default oil, so the first query matches
        // the text shown.
        oilCodeText.setText(OilType.DEFAULT_NAME);
        presenter = new DriverHomePresenter(this, OilType.DEFAULT_CODE);
        presenter.loadOilTypes();

        // Nothing else sets the current region: it is the city of the host's location fix, found
        // through the host's region service.
        LocationInfo location = SessionManager.getInstance().getLocationInfo();
        // Without a location fix the lookup is skipped, and whatever CurrentRegion already holds
        // is used.
        if (location != null) {
            CurrentRegion.setRegion(RegionLookup.findRegion(location.formattedAddress));
        }
        Region region = CurrentRegion.getInstance().getRegion();
        cityText.setText(region.name);
        // This starts the first station load with reset, so no separate initial load is needed.
        presenter.setRegion(region);
    }

    /**
     * Requests the pending-payment order and the order count; the results arrive through
     * showPayDialog and showOrderCount, which rely on initViews having run.
     */
    public void loadData() {
        presenter.loadPendingOrder();
        presenter.loadOrderCount();
    }

    public void bindListeners() {
        refreshLayout.setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is turned back on because showNoMore may have turned it off; the reload
                // then starts again from page one.
                refreshLayout.setCanLoadMore(true);
                presenter.loadStations(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadStations(false);
            }

            @Override
            public void onStateChanged(boolean refreshing) {
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the city row, looked up again by id.
                citySelectPopup.show(rootView.findViewById(R.id.rl_nearby_city), new RegionSelectCallback() {
                    @Override
                    public void onSelected(Region region) {
                        // Paging is re-enabled before setRegion reloads stations from page one for
                        // the new city.
                        refreshLayout.setCanLoadMore(true);
                        presenter.setRegion(region);
                        cityText.setText(region.name);
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initAdapter() {
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity()));
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(StringHolder.class, new DriverHomeHeaderBinder(getActivity()));
        adapter.register(GasStationListItem.class, new GasStationViewBinder(getActivity()));
        adapter.register(NoMoreDataBean.class, new NoMoreDataBinder());
        adapter.register(EmptyBean.class, new EmptyOilCardsViewBinder());

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // The header is added once here and removed only by resetItems, which puts it straight
        // back.
        headerItem = new StringHolder();
        items.add(headerItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPayDialog(final String orderNo) {
        // Without an order number no dialog is shown.
        if (StringUtils.isEmpty(orderNo)) {
            return;
        }
        String title = "";
        String msg = activity.getString(R.string.pay_dialog_content);
        String negBtnTxt = activity.getString(R.string.cancel);
        String posBtnTxt = activity.getString(R.string.go_pay);
        DialogParams dp = new DialogParams(title, msg, DialogLevel.ALERT, negBtnTxt, posBtnTxt);

        dp.leftBtnColor = activity.getResources().getColor(R.color.dialog_ordinary_alert_content_color);
        dp.rightBtnClolr = activity.getResources().getColor(R.color.dialog_ordinary_alert_content_color);

        BaseDialog dialog = DialogFactory.createTwoButtonDialog(getActivity(), dp, new DialogPairCallback() {
            @Override
            public void onLeftClick(BaseDialog dialog, View view) {
                // do nothing
            }

            @Override
            public void onRightClick(BaseDialog dialog, View view) {
                // The right button opens the order screen for the pending order; the left button's
                // callback does nothing here.
                GasOrderActivity.start(getActivity(), orderNo);
            }
        });
        dialog.show();
    }

    @Override
    public void showStations(List<GasStationListItem> list, boolean reset) {
        if (reset) {
            resetItems();
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showEmpty() {
        // Only the pull-to-refresh is finished here; the presenter has already called
        // stopRefreshing before this.
        resetItems();
        refreshLayout.finishRefresh();
        items.add(new EmptyBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns off further paging and appends a footer. A refresh or a city or oil change turns paging
     * back on.
     */
    @Override
    public void showNoMore() {
        // Once paging is off, onLoadMore is not triggered again until a refresh, city change or
        // oil change turns it back on.
        refreshLayout.finishLoadMore();
        refreshLayout.setCanLoadMore(false);
        items.add(new NoMoreDataBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrderCount(String count) {
        // The header holder is updated in place, and the whole list is redrawn to show the new
        // count.
        headerItem.setValue(count);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOilTypes(List<OilType> oilTypes) {
        this.oilTypes = oilTypes;
        // The click listener is attached only once the types arrive, so tapping the oil label
        // before then does nothing.
        oilCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPopupMenu popupMenu = new RadioPopupMenu(getActivity());
                final List<String> oilNames = getOilNames();
                popupMenu.setItemsWithSelection(oilNames, -1);
                popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String oilName = oilNames.get(position);
                        // Picking the oil that is already shown does nothing, so no reload is
                        // started.
                        if (!oilName.equals(oilCodeText.getText())) {
                            refreshLayout.setCanLoadMore(true);
                            oilCodeText.setText(oilName);
                            // getOilCode returns null for a name that is not in the list, and the
                            // presenter ignores empty codes without reloading.
                            presenter.setOilCode(getOilCode(oilName));
                        }
                    }
                });
                popupMenu.showAsDropDownFullHeight(oilCodeText);
            }
        });
    }

    /**
     * Linear search by display name; the first match wins, so duplicate names map to the earliest
     * code.
     */
    private String getOilCode(String oilName) {
        String oilCode = null;
        for (int i = 0; i < oilTypes.size(); i++) {
            if (oilName.equals(oilTypes.get(i).name)) {
                oilCode = oilTypes.get(i).code;
                break;
            }
        }
        return oilCode;
    }


    /**
     * The names keep the order of oilTypes, so a menu position points to the same entry in both
     * lists.
     */
    private List<String> getOilNames() {
        List<String> oilNames = new ArrayList<>();
        for (int i = 0; i < oilTypes.size(); i++) {
            oilNames.add(oilTypes.get(i).name);
        }
        return oilNames;
    }

    private void resetItems() {
        items.clear();
        items.add(headerItem);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Left empty: the presenter is created in initViews rather than passed in here.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }
}
