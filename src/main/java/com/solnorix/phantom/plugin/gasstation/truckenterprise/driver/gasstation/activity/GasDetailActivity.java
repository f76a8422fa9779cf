/*
 * Shows one gas station's details and leads the driver toward paying there. start passes a station
 * id and source, onCreate hands them to GasStationPresenter, and the presenter answers through the
 * GasStationView callbacks (showGasStation, showEvaluates, showHotLines, showNavigation,
 * showDistance, showAtStation). Those fill the banner, price rows, activities, services and
 * evaluations, or open the dial, navigation and pay-notice popups. Two copies of a two-tab strip,
 * one in the scrolling content and one floating, are kept in step by offsets measured after
 * evaluations load. The current scroll position picks the highlighted tab, and tab clicks scroll
 * to each section. Each station viewed is also recorded per day in preferences.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.banner.Banner;
import com.solnorix.banner.holder.Holder;
import com.solnorix.banner.holder.HolderCreator;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.CustomDialog;
import com.solnorix.dialog.listener.DialogPairCallback;
import com.solnorix.json.JsonHelper;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseProgressActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.UserEvaluateListActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.adapter.UserEvaluateAdapter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.UserEvalualeItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.GasStationPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.GasStationView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.PoiActivityAdapter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasImage;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.HotLineItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.PoiActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.PriceRule;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map.GasMapActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map.LocalMapNavigationWidget;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.MapBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.ActivePayActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.params.ParamMaps;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DialHelper;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DistanceFormatter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.LoginNavigator;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.UiUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.ObservableScrollView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.TabItemView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.TransparentTitleBar;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WrapHeightListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.io.PreferenceStore;
import com.solnorix.utils.text.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 加油站详情
 */
public class GasDetailActivity extends BaseProgressActivity implements GasStationView, ObservableScrollView.OnScrollChangedListener {

    /**
     * Formats the vehicle length limit with one decimal and at least one integer digit: 17.5 gives
     * "17.5", 12 gives "12.0" and 0.5 gives "0.5".
     */
    private static final DecimalFormat lengthFormat = new DecimalFormat("#0.0");

    /**
     * Set only by measureTabOffsets, to true when the services section's offset is below
     * maxScrollY. This means the content can scroll far enough for the floating strip to be
     * useful; showSuspendedTabs refuses to show it otherwise.
     */
    private boolean showSuspendedTab;

    /**
     * Furthest scroll position, the content height minus the viewport height. It stays 0 until
     * measureTabOffsets runs and is used to clamp scrollToTab targets.
     */
    private int maxScrollY;

    /**
     * Read from the intent with -1 as the missing value; -1 makes onCreate finish before a
     * presenter exists.
     */
    private long gasStationId;

    /**
     * Created in onCreate only when a valid id arrived. Every later call goes through it, and its
     * callbacks land on this activity as the GasStationView.
     */
    private GasStationPresenter presenter;

    /**
     * Its top position, minus the sticky header height, becomes tabOffsets[0].
     */
    private View servicesLayout;

    private TransparentTitleBar titleBar;
    private LinearLayout detailsLayout;
    private ObservableScrollView scrollView;
    private Banner banner;
    private ImageView defaultImage;
    private TextView gasNameView;
    private LinearLayout locationLayout;
    private TextView addressView;
    private TextView distanceView;
    private TextView monthSalesView;
    private LinearLayout oilLayout;
    private TextView contactButton;
    private TextView locationButton;
    private Button payButton;
    private RatingBar titleRatingBar;
    private RatingBar evaluateRatingBar;
    private TextView businessHoursView;
    private TextView servicesView;
    private UserEvaluateAdapter evaluateAdapter;
    private PoiActivityAdapter activityAdapter;
    private LinearLayout userEvaluateLayout;

    private View tabWidget;
    private View suspendedTabWidget;

    private TextView moreEvaluateView;
    private TextView viewMoreView;
    private TextView howToUseView;

    /**
     * Index 0 is the services tab and index 1 the user-evaluate tab, in both the in-content and
     * the floating copies. The loop in bindListeners hard-codes the count 2.
     */
    private TabItemView[] tabItems = new TabItemView[2];
    private TabItemView[] suspendedTabItems = new TabItemView[2];

    private CustomDialog noticeDialog;
    /**
     * Index of the highlighted tab in both strips. It starts at 0 to match the selection made in
     * initViews, and only updateTabSelection changes it.
     */
    private int selectedTab = 0;
    /**
     * Scroll Y at which each section sits just below the title bar and the in-content tab strip.
     * Index 0 is services and index 1 is evaluations; both stay 0 until measureTabOffsets fills
     * them.
     */
    private int[] tabOffsets = new int[2];
    /**
     * Null until showGasStation delivers the station. Click handlers that read it either check for
     * null or are attached only after it is set.
     */
    private GasListItem gasListItem;

    @Override
    protected int getTitleResId() {
        return R.string.gas_station_details;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gas_detail;
    }

    /**
     * The extras "gasStationId" and "source" are the keys onCreate reads. The source should be a
     * SourceType value, because it is passed straight to loadGasStation.
     */
    public static void start(Context context, long gasStationId, int source) {
        Intent intent = new Intent(context, GasDetailActivity.class);
        intent.putExtra("gasStationId", gasStationId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return "gas_detail";
    }

    /**
     * Page parameters carry the station id as a decimal string under "id".
     */
    @Override
    protected HashMap<String, String> getPageParams() {
        return ParamMaps.toMap("id", Long.toString(gasStationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setTransparentStatusBar(getWindow());
        // A missing extra yields the -1 sentinel, so a station whose real id is -1 would also
        // close the page.
        gasStationId = getIntent().getLongExtra("gasStationId", -1);
        if (gasStationId == -1) {
            finish();
        } else {
            presenter = new GasStationPresenter(this, gasStationId);
            // The location is refreshed before loading, so the presenter has a last location for
            // distances and navigation.
            presenter.updateLastLocation();
            // Callers that omit the source are treated as coming from the gas list.
            presenter.loadGasStation(getIntent().getIntExtra("source", SourceType.FROM_GAS_LIST.getValue()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes and drops the reused dialog with the activity, so a later instance builds its own.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Binds the views and sets up both list adapters. Each tab strip is searched on its own root
     * because both contain the same child ids; a search from the activity would return only the
     * first strip's items.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titleBar = (TransparentTitleBar) findViewById(R.id.trans_title_bar);
        detailsLayout = (LinearLayout) findViewById(R.id.ll_details);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_details);
        banner = (Banner) findViewById(R.id.banner);
        defaultImage = (ImageView) findViewById(R.id.im_default);
        gasNameView = (TextView) findViewById(R.id.tv_gas_name);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        addressView = (TextView) findViewById(R.id.tv_gas_address);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        monthSalesView = (TextView) findViewById(R.id.tv_month_sales);
        oilLayout = (LinearLayout) findViewById(R.id.ll_oil);
        contactButton = (TextView) findViewById(R.id.btn_gas_info_contact);
        locationButton = (TextView) findViewById(R.id.btn_gas_info_location);
        payButton = (Button) findViewById(R.id.btn_gas_to_pay);
        titleRatingBar = (RatingBar) findViewById(R.id.rb_in_title);
        businessHoursView = (TextView) findViewById(R.id.tv_business_hours);
        servicesView = (TextView) findViewById(R.id.tv_services);
        userEvaluateLayout = (LinearLayout) findViewById(R.id.ll_user_evaluate);
        moreEvaluateView = (TextView) findViewById(R.id.tv_more_evaluate);
        evaluateRatingBar = (RatingBar) findViewById(R.id.rb_in_user_evaluate);
        servicesLayout = findViewById(R.id.ll_services);
        howToUseView = (TextView) findViewById(R.id.tv_how_use);
        viewMoreView = (TextView) findViewById(R.id.tv_view_more);
        tabWidget = findViewById(R.id.tab_widget);
        tabItems[0] = (TabItemView) tabWidget.findViewById(R.id.tab_services);
        tabItems[1] = (TabItemView) tabWidget.findViewById(R.id.tab_user_evaluate);
        suspendedTabWidget = findViewById(R.id.suspended_tab_widget);
        suspendedTabItems[0] = (TabItemView) suspendedTabWidget.findViewById(R.id.tab_services);
        suspendedTabItems[1] = (TabItemView) suspendedTabWidget.findViewById(R.id.tab_user_evaluate);
        tabItems[0].setSelected(true);
        suspendedTabItems[0].setSelected(true);
        // Gives the title bar a 200dp header height. onScrollChanged later feeds it the scroll Y
        // so it can react as the header scrolls away.
        titleBar.setHeadViewHeight(com.solnorix.utils.display.DisplayUtils.dpToPx(this, 200));
        evaluateAdapter = new UserEvaluateAdapter(this);
        WrapHeightListView listView = (WrapHeightListView) findViewById(R.id.lv_user_evluate);
        listView.setAdapter(evaluateAdapter);
        // Starts empty; showGasDetail supplies the activities. The listView variable is reused for
        // this second list.
        activityAdapter = new PoiActivityAdapter(this, new ArrayList<PoiActivity>());
        listView = (WrapHeightListView) findViewById(R.id.lv_activities);
        listView.setAdapter(activityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiActivity activity = activityAdapter.getItem(position);
                // Activities without a jump URL ignore taps.
                if (!TextUtils.isEmpty(activity.jumpUrl)) {
                    UiUtils.openUrl(activity.jumpUrl);
                }
            }
        });
    }

    /**
     * A null or empty list shows the static default image and hides the banner. Otherwise each
     * page is built by a new BannerImageHolder.
     */
    private void showBanner(List<GasImage> imageUrls) {
        if (CollectionUtils.isEmpty(imageUrls)) {
            defaultImage.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
        } else {
            // With exactly one image, looping and auto-scroll are turned off so the single page is
            // not cycled.
            if (1 == imageUrls.size()) {
                banner.setCanLoop(false);
                banner.setAutoScroll(false);
            }
            banner.setPages(new HolderCreator() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            }, imageUrls).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(Banner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }
    }

    /**
     * Does nothing until the station is loaded; the map screen receives the whole station item.
     */
    private void openMap() {
        if (null != gasListItem) {
            GasMapActivity.start(this, gasListItem);
        }
    }

    /**
     * Joins the station's services text and the vehicle length limit with a comma. For example,
     * services "Wash" with limitCarLong 17.5 gives "Wash," followed by the car_limit_length string
     * filled with "17.5". gasListItem must already be set, which holds because only showGasDetail
     * calls this.
     */
    private String getServicesText() {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(gasListItem.services)) {
            builder.append(gasListItem.services);
        }
        // A limit of zero or below means no limit, so nothing is appended. The comma is added only
        // when services text came first.
        if (gasListItem.limitCarLong > 0) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(getString(R.string.car_limit_length, lengthFormat.format(gasListItem.limitCarLong)));
        }
        return builder.toString();
    }

    /**
     * Inflates one row per price rule and appends it to oilLayout in list order; rows already in
     * the layout are left in place. A null or empty list adds nothing.
     */
    private void showPriceRules(List<PriceRule> priceRules) {
        if (!CollectionUtils.isEmpty(priceRules)) {
            for (int i = 0; i < priceRules.size(); i++) {
                PriceRule rule = priceRules.get(i);
                View view = View.inflate(this, R.layout.item_gas_detail_oil, null);
                TextView nameView = (TextView) view.findViewById(R.id.tv_gas_name);
                TextView priceView = (TextView) view.findViewById(R.id.tv_enterprise_price);
                TextView unitView = (TextView) view.findViewById(R.id.tv_unit);
                // The unit label follows the rule's fuel type. The price shown is enterprisePrice
                // formatted by MoneyUtils.formatFen.
                if (rule.isLngType()) {
                    unitView.setText(R.string.gas_lng_unit_litre);
                } else {
                    unitView.setText(R.string.gas_oil_unit_litre);
                }
                nameView.setText(rule.oilName);
                priceView.setText(MoneyUtils.formatFen(rule.enterprisePrice));
                oilLayout.addView(view);
            }
        }
    }

    /**
     * Contact and location taps require login, otherwise they open the login screen. When logged
     * in, they ask the presenter for hot lines (answered by showHotLines) or navigation (answered
     * by showNavigation), but only once the station has loaded.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    LoginNavigator.startLogin(GasDetailActivity.this);
                } else {
                    if (gasListItem != null) {
                        presenter.loadHotLines();
                    }
                }
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    LoginNavigator.startLogin(GasDetailActivity.this);
                } else {
                    if (gasListItem != null) {
                        presenter.navigate();
                    }
                }
            }
        });
        // Both strips share the same index for each section, so tapping either copy scrolls to the
        // same place.
        for (int i = 0; i < 2; i++) {
            final int tabIndex = i;
            tabItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTab(tabIndex);
                }
            });
            suspendedTabItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTab(tabIndex);
                }
            });
        }
        scrollView.setOnScrollChangedListener(this);
        howToUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.openUrl("https://pages.example/mActivityOther/DrSecuredTransaction/dist/activeWaybill.html");
            }
        });
    }


    /**
     * Turns each hot line's key and value into a contact's name and phone and hands the list to
     * DialHelper.callOrChoose. A null or empty list does nothing.
     */
    @Override
    public void showHotLines(List<HotLineItem> itemList) {
        if (null != itemList && !itemList.isEmpty()) {
            ArrayList<DialHelper.Contact> contacts = new ArrayList<>();
            for (HotLineItem item : itemList) {
                contacts.add(new DialHelper.Contact.ContactBuilder().
                        setName(item.key).setPhone(item.value).build());
            }
            if (!contacts.isEmpty()) {
                DialHelper.callOrChoose(this, contacts, 1);
            }
        }
    }


    /**
     * Reads a JSON list of MapBean from the session under "LOCAL_MAP". If nothing is stored, the
     * method returns without any feedback.
     */
    @Override
    public void showNavigation(String gasStationName, double lat, double lng) {
        String localMapJson = SessionManager.getInstance().getString("LOCAL_MAP", null);
        if (StringUtils.isNotEmpty(localMapJson)) {
            List<MapBean> mapList = JsonHelper.getInstance().fromJson(localMapJson, new TypeToken<List<MapBean>>() {
            }.getType());
            // A missing last location or an empty map list ends in a failure toast. Otherwise a
            // popup anchored to the location button gets the last location as the start and the
            // given name and coordinates as the destination.
            if (presenter.getLastLocation() == null || CollectionUtils.isEmpty(mapList)) {
                showToast(getString(R.string.pk_location_failed_tip));
            } else {
                LocalMapNavigationWidget widget = new LocalMapNavigationWidget(this, presenter.getLastLocation().getAddress(), presenter.getLastLocation().getLatitude(), presenter.getLastLocation().getLongitude(),
                        gasStationName, lat, lng, mapList);
                widget.showAtBottom(locationButton);
            }
        }
    }

    /**
     * A null station closes the page. Otherwise the order is: store the station, render it, arm
     * the pay button, then load evaluations. The evaluation callback measures tab offsets, so
     * measuring happens after the details have filled the layout.
     */
    @Override
    public void showGasStation(GasListItem gasListItem) {
        if (gasListItem == null) {
            finish();
        } else {
            this.gasListItem = gasListItem;
            showGasDetail();
            setupPayButton();
            presenter.loadEvaluates();
        }
    }

    /**
     * Bound only after the station is stored, so the click can read its coordinates; longitude is
     * passed before latitude. The presenter's distance check is expected to answer through
     * showDistance or showAtStation.
     */
    private void setupPayButton() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkDistance(gasListItem.lng, gasListItem.lat);
            }
        });
    }

    /**
     * Fills every detail view from gasListItem, records the view in preferences, and sets the pay
     * button label.
     */
    private void showGasDetail() {
        showBanner(gasListItem.imageList);
        titleRatingBar.setRating(gasListItem.showStarLevel());
        evaluateRatingBar.setRating(gasListItem.showStarLevel());
        gasNameView.setText(gasListItem.gasStationName);
        addressView.setText(gasListItem.address);
        distanceView.setText(DistanceFormatter.formatDistance(gasListItem.distance));
        monthSalesView.setText(gasListItem.monthlyOrderCount);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
        // A null price list skips the price rows; the oil layout stays as inflated.
        if (null != gasListItem.priceRuleTruckList) {
            showPriceRules(gasListItem.priceRuleTruckList);
        }
        if (null != gasListItem.poi && null != gasListItem.poi.activityList) {
            // With more than three activities, a "view more" link appears. Tapping it expands the
            // adapter and hides the link, so expansion happens once.
            if (gasListItem.poi.activityList.size() > 3) {
                viewMoreView.setVisibility(View.VISIBLE);
                viewMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityAdapter.expand();
                        viewMoreView.setVisibility(View.GONE);
                    }
                });
            }
            activityAdapter.setItems(gasListItem.poi.activityList);
        }
        // Business hours are written only when both start and end times are present; otherwise the
        // view keeps its layout text.
        if (!TextUtils.isEmpty(gasListItem.serviceStartTime) && !TextUtils.isEmpty(gasListItem.serviceEndTime)) {
            businessHoursView.setText(getString(R.string.business_hours, gasListItem.serviceStartTime, gasListItem.serviceEndTime));
        }

        String services = getServicesText();
        if (TextUtils.isEmpty(services)) {
            servicesView.setVisibility(View.GONE);
        } else {
            servicesView.setVisibility(View.VISIBLE);
            servicesView.setText(services);
        }

        // 记录当天浏览过的加油站 id，日期变化时重新开始记录
        String date = PreferenceStore.get(this, "driver_gas").getString("GasDetailDate", null);
        // The day key has the form year-month-day, so a change of calendar day resets the recorded
        // list.
        String currentDate = DateFormatter.format(new Date(), "yyyy-MM-dd");
        String gasListIdJson = PreferenceStore.get(this, "driver_gas").getString("GasIdList", null);
        // Station ids are stored as strings, which is why both writing and comparing use
        // String.valueOf.
        ArrayList<String> gasIdList = JsonHelper.getInstance().fromJson(gasListIdJson, ArrayList.class);
        // On the first run or a new day, the list is replaced by just this station's id. For
        // example, a stored list ["12","34"] from an earlier day becomes ["56"] when station 56 is
        // viewed.
        if (StringUtils.isEmpty(date) || !date.equals(currentDate)) {
            PreferenceStore.get(this, "driver_gas").putString("GasDetailDate", currentDate);
            ArrayList<String> gasIds = new ArrayList<>();
            gasIds.add(String.valueOf(gasListItem.gasStationId));
            String gasIdJson = JsonHelper.getInstance().toJson(gasIds);
            PreferenceStore.get(this, "driver_gas").putString("GasIdList", gasIdJson);
        } else {
            // On the same day, an unseen id is appended and an already recorded one is left alone.
            // For example, ["12","34"] becomes ["12","34","56"] when 56 is viewed, but stays the
            // same when 34 is viewed.
            boolean isExist = isGasIdRecorded(gasIdList);
            if (!isExist) {
                gasIdList.add(String.valueOf(gasListItem.gasStationId));
                String gasIdJson = JsonHelper.getInstance().toJson(gasIdList);
                PreferenceStore.get(this, "driver_gas").putString("GasIdList", gasIdJson);
            }
        }

        payButton.setText(gasListItem.isLngType() ? R.string.gas_station_online_pay_lng : R.string.gas_station_online_pay);
    }

    /**
     * Linear scan comparing each stored string with this station's id; a null or empty list gives
     * false.
     */
    private boolean isGasIdRecorded(ArrayList<String> gasIdList) {
        boolean isExist = false;
        if (!CollectionUtils.isEmpty(gasIdList)) {
            for (int i = 0; i < gasIdList.size(); i++) {
                String id = String.valueOf(gasListItem.gasStationId);
                if (gasIdList.get(i).equals(id)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Reached from the notice dialog's confirm button; login is checked again before the pay
     * screen opens.
     */
    public void goToActivePay() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginNavigator.startLogin(this);
        } else {
            ActivePayActivity.start(this, String.valueOf(gasStationId));
            // This page finishes after starting the pay screen, so going back from payment skips
            // it.
            finish();
        }
    }

    /**
     * Not at the station: the dialog shows the formatted distance.
     */
    @Override
    public void showDistance(double distance) {
        showActivePayNotice(false, distance);
    }

    @Override
    public void showAtStation() {
        showActivePayNotice(true, 0);
    }

    /**
     * Shows the pay confirmation. The title and station name are the same in both variants;
     * atStation changes the tip text and the button labels. The left button dismisses the dialog
     * and the right one calls goToActivePay.
     */
    private void showActivePayNotice(boolean atStation, double distance) {
        // One dialog is reused across calls and dropped in onDestroy. Only its content view,
        // button texts and callback are replaced each time.
        if (null == noticeDialog) {
            noticeDialog = new CustomDialog(this, R.style.Dialog_Style);
        }
        // A fresh content view is inflated on every call, so values from an earlier call never
        // leak into the new one.
        View contentView = View.inflate(this, R.layout.view_active_pay_notice, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tipsView = (TextView) contentView.findViewById(R.id.tv_tips);
        TextView gasNameView = (TextView) contentView.findViewById(R.id.tv_gas_name);
        if (atStation) {
            titleView.setText(getString(R.string.label_dialog_active_pay_title));
            tipsView.setText(getString(R.string.label_dialog_active_pay_tips));
            gasNameView.setText(gasListItem.gasStationName);
            noticeDialog.setLeftButtonText(R.string.cancel);
            noticeDialog.setRightButtonText(R.string.ok);
        } else {
            String distanceString = DistanceFormatter.formatDistance(distance);
            titleView.setText(getString(R.string.label_dialog_active_pay_title));
            tipsView.setText(getString(R.string.label_dialog_not_in_station_title, distanceString));
            gasNameView.setText(gasListItem.gasStationName);
            noticeDialog.setLeftButtonText(R.string.label_dialog_not_in_gasstation);
            noticeDialog.setRightButtonText(R.string.label_dialog_confirm_in_gasstation);
        }
        noticeDialog.setCustomView(contentView);
        noticeDialog.setTitleVisibility(View.GONE);
        noticeDialog.setPairCallback(new DialogPairCallback() {
            @Override
            public void onLeftClick(BaseDialog dialog, View which) {
                noticeDialog.dismiss();
            }

            @Override
            public void onRightClick(BaseDialog dialog, View which) {
                goToActivePay();
            }
        });
        // If the dialog is already open, the new content simply replaces the old and show is not
        // called again.
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * A null list clears the adapter and hides the "more evaluations" link. Any non-null list,
     * even an empty one, fills the adapter, shows the link and triggers offset measurement.
     */
    @Override
    public void showEvaluates(List<UserEvalualeItem> evaluates) {
        if (null == evaluates) {
            evaluateAdapter.clear();
            moreEvaluateView.setVisibility(View.GONE);
        } else {
            evaluateAdapter.setItems(evaluates);
            moreEvaluateView.setVisibility(View.VISIBLE);
            moreEvaluateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GasDetailActivity.this, UserEvaluateListActivity.class);
                    intent.putExtra("gasStationId", gasStationId);
                    startActivity(intent);
                }
            });
            // Offsets are measured only here. When evaluations arrive as null, tabOffsets keep
            // their earlier values, which are 0 on the first load.
            measureTabOffsets();
        }
    }

    /**
     * Tapping the tab that is already selected does nothing.
     */
    private void scrollToTab(int tabIndex) {
        if (tabIndex == selectedTab) {
            return;
        }
        // The target is clamped to maxScrollY. For example, an offset of 1800 with maxScrollY 1500
        // scrolls to 1500.
        int scrollY = tabOffsets[tabIndex];
        scrollView.scrollTo(0, scrollY > maxScrollY ? maxScrollY : scrollY);
        // Selection is updated directly rather than left to onScrollChanged, because a clamped
        // scroll may stop short of the tab's offset and would otherwise leave the old tab
        // highlighted.
        updateTabSelection(tabIndex);
    }

    /**
     * Tries to show the floating strip first, even when the index is unchanged. Then it moves the
     * highlight in both strips together so they never disagree.
     */
    private void updateTabSelection(int tabIndex) {
        showSuspendedTabs();
        if (tabIndex == selectedTab) {
            return;
        }
        // selectedTab is never negative in practice, because callers pass only 0 or 1; the checks
        // guard the array access.
        if (selectedTab >= 0) {
            tabItems[selectedTab].setSelected(false);
            suspendedTabItems[selectedTab].setSelected(false);
        }
        if (tabIndex >= 0) {
            tabItems[tabIndex].setSelected(true);
            suspendedTabItems[tabIndex].setSelected(true);
        }
        selectedTab = tabIndex;
    }

    /**
     * Visibility is gated by showSuspendedTab, so before measurement, or when the content is too
     * short, the floating strip stays hidden.
     */
    private void showSuspendedTabs() {
        if (showSuspendedTab && suspendedTabWidget.getVisibility() == View.GONE) {
            suspendedTabWidget.setVisibility(View.VISIBLE);
        }
    }

    private void hideSuspendedTabs() {
        if (suspendedTabWidget.getVisibility() == View.VISIBLE) {
            suspendedTabWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Measures after a 500 ms delay on a Handler bound to the current thread's looper. This gives
     * the newly filled lists time to lay out, so getTop and the measured heights reflect the final
     * content.
     */
    private void measureTabOffsets() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The sticky header is the title bar plus 1px plus the tab strip. For example, 150
                // + 1 + 120 = 271, so a services section at top 900 gets offset 629.
                int stickyHeight = (titleBar.getTitleBarHeight() + 1 + tabWidget.getMeasuredHeight());
                maxScrollY = detailsLayout.getMeasuredHeight() - scrollView.getMeasuredHeight();
                tabOffsets[0] = servicesLayout.getTop() - stickyHeight;
                tabOffsets[1] = userEvaluateLayout.getTop() - stickyHeight;
                // If the content is shorter than the viewport, maxScrollY is zero or negative, so
                // this is false and the floating strip never shows.
                showSuspendedTab = tabOffsets[0] < maxScrollY;
            }
        }, 500L);
    }

    /**
     * Maps the scroll Y to a tab. Below tabOffsets[0] gives -1 and hides the floating strip; from
     * tabOffsets[0] up to tabOffsets[1] gives tab 0; from tabOffsets[1] on gives tab 1. With
     * offsets 629 and 1529, y = 300 hides the strip, y = 1000 selects services and y = 1600
     * selects evaluations.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        int tabIndex = -1;
        if (y < tabOffsets[1]) {
            tabIndex = (y >= tabOffsets[0]) ? 0 : -1;
        } else {
            tabIndex = 1;
        }
        if (tabIndex >= 0) {
            updateTabSelection(tabIndex);
        } else {
            hideSuspendedTabs();
        }
        // Every scroll also updates the title bar with the distance scrolled, matching the header
        // height set in initViews.
        titleBar.setHeadViewYDistance(y);
    }

    /**
     * Banner page holder: createView makes a center-cropped ImageView, and updateUI loads the
     * page's image URL into it, so createView must run first.
     */
    private static class BannerImageHolder implements Holder<GasImage> {

        private ImageView imageView;

        /**
         * The same default background appears while loading, for an empty URL and on failure.
         * Images are cached on disk only, not in memory.
         */
        private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_bg)
                .showImageForEmptyUri(R.drawable.default_bg)
                .showImageOnFail(R.drawable.default_bg)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        /**
         * Loads the image into the view from createView; each holder instance serves a single
         * page.
         */
        @Override
        public void updateUI(Context context, int position, GasImage data) {
            ImageLoader.getInstance().displayImage(data.url, imageView, displayOptions);
        }
    }
}
