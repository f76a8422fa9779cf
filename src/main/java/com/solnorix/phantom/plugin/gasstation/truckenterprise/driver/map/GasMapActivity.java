/*
 * Shows one gas station on a map screen. The station item arrives as a Serializable extra, and its
 * name, address and distance fill the info panel. The device's last successful location then
 * decides whether a driving route, a single marker or only a camera move is shown. Route results
 * come back through onResult, which draws the first route line and replaces the listed distance
 * with that route's distance. For a logged-in user, the action button goes through
 * NavigatePresenter, which calls back into navigateTo to open a popup of local map apps. The
 * MapView is created in code, and each lifecycle call is forwarded to it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.json.JsonHelper;
import com.solnorix.mapapi.map.MapController;
import com.solnorix.mapapi.map.MapView;
import com.solnorix.mapapi.map.model.MapStatusUpdate;
import com.solnorix.mapapi.map.model.MarkerOption;
import com.solnorix.mapapi.model.LatLon;
import com.solnorix.mapapi.overlay.DrivingRouteOverlayManager;
import com.solnorix.mapapi.search.RouteSearch;
import com.solnorix.mapapi.search.SearchCallback;
import com.solnorix.mapapi.search.Searcher;
import com.solnorix.mapapi.search.result.DriveRouteLine;
import com.solnorix.mapapi.search.result.DriveRouteResult;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DistanceFormatter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.LoginNavigator;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.MapBean;
import com.solnorix.utils.AppContextHolder;
import com.beltetia.wllocation.WLLatLonPoint;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationManager;

import java.lang.reflect.Type;
import java.util.List;

public class GasMapActivity extends BaseActivity implements SearchCallback<DriveRouteResult>, NavigateCallback {

    private MapView mapView;
    private MapController mapController;
    private RouteSearch routeSearch;

    private TextView gasNameView;
    private TextView distanceView;
    private ImageView actionView;
    private TextView locationView;
    private ImageView zoomInView;
    private ImageView zoomOutView;
    private ImageView locateView;

    /**
     * Read from the launching intent and may be null; every dereference below is reached only when
     * it, or a point built from it, is non-null.
     */
    private GasListItem gasListItem;
    /**
     * Both points stay null until initLocation fills them; null means there is no cached fix, or
     * no station.
     */
    private WLLatLonPoint currentPoint;
    private WLLatLonPoint gasPoint;
    /**
     * The last successful fix, read once in initLocation and not refreshed here; navigateTo needs
     * it for the start address and coordinates.
     */
    private WLLocation currentLocation;

    private NavigatePresenter navigatePresenter;

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return "map";
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_gas_map;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map_gas;
    }

    /**
     * onCreate reads the item back under the same "gasListItem" key with getSerializableExtra.
     */
    public static void start(Context context, GasListItem gasListItem) {
        Intent starter = new Intent(context, GasMapActivity.class);
        starter.putExtra("gasListItem", gasListItem);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The item and presenter are set before super.onCreate, so they already exist if the base
        // class's setup calls any override in this class.
        gasListItem = (GasListItem) getIntent().getSerializableExtra("gasListItem");
        navigatePresenter = new NavigatePresenter(this, gasListItem);
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_map_layout);
        mapView = new MapView(getActivity());
        frameLayout.addView(mapView);
        // mapView.onCreate receives the saved bundle, matching onSaveInstanceState below, which
        // writes the map's state into the same kind of bundle.
        mapView.onCreate(savedInstanceState);
        mapController = mapView.getMap();
        routeSearch = Searcher.route();
        // Route search results are delivered to onResult on this activity.
        routeSearch.setDriveRouteCallback(this);
        disableZoomControl();
        // Runs last because it uses mapController, routeSearch and the info views from initViews,
        // all of which must already be set.
        initLocation();
    }

    private void disableZoomControl() {
        mapController.getUiSettings().setZoomControlEnabled(false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Each activity lifecycle step is forwarded to the map view after the activity's own
        // handling, keeping the map in step with the screen.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        gasNameView = (TextView) findViewById(R.id.tv_gas_name);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        actionView = (ImageView) findViewById(R.id.im_action_view);
        locationView = (TextView) findViewById(R.id.tv_location);
        zoomInView = (ImageView) findViewById(R.id.iv_zoom_in);
        zoomOutView = (ImageView) findViewById(R.id.iv_zoom_out);
        locateView = (ImageView) findViewById(R.id.iv_locate);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the null check, so a logged-out user is sent to login
                // even when no station was passed.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    LoginNavigator.startLogin(GasMapActivity.this);
                    return;
                }
                if (gasListItem == null) {
                    return;
                }
                // The presenter passes the station to PositionRequest.fetch and then calls
                // navigateTo on this activity.
                navigatePresenter.navigate();
            }
        });
        zoomInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.animateStatus(MapStatusUpdate.zoomIn());
            }
        });
        zoomOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.animateStatus(MapStatusUpdate.zoomOut());
            }
        });
        locateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a cached fix and, unlike moveCameraToTarget, sends no zoom
                // change.
                moveToCurrentLocation();
            }
        });
    }

    private void initLocation() {
        WLLocationManager locationManager = new WLLocationManager(AppContextHolder.getContext());
        WLLocationClientOption option = new WLLocationClientOption();
        // Coordinates are requested as "bd09ll"; LocalMapNavigationWidget later converts them from
        // BD-09 to GCJ-02 for every app except the one isBaiduMap matches.
        option.setCoorType("bd09ll");
        locationManager.setWLLocationClientOption(option);
        // Only the cached last successful location is read and no new fix is requested, so a
        // device with no earlier fix leaves currentPoint null.
        currentLocation = locationManager.getLastSuccessLocation();
        if (currentLocation != null) {
            currentPoint = new WLLatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        if (gasListItem != null) {
            // Built only when an item exists, so a non-null gasPoint also means gasListItem is
            // non-null, which addDestinationMarker relies on.
            gasPoint = new WLLatLonPoint(gasListItem.lat, gasListItem.lng);
            showGasInfo();
        }
        // With a location and the station, a route is planned; with only the station, a marker is
        // placed. If there is neither, the map is left at its default view.
        if (currentPoint != null || gasPoint != null) {
            // A fix without a station falls through both branches: no marker or route is drawn,
            // but the camera still centres on the user.
            if (currentPoint == null) {
                addDestinationMarker();
            } else if (gasPoint != null) {
                // The policy value is passed straight into DriveRouteOption, and the result
                // arrives later through onResult.
                planRoute(1);
            }
            // The camera moves at once, before any route result; a successful route later calls
            // zoomToSpan in drawRouteOverlay.
            moveCameraToTarget();
        }
    }

    private void addDestinationMarker() {
        LatLon gasLatLng = new LatLon(gasPoint.getLatitude(), gasPoint.getLongitude());
        MarkerOption markerOption = new MarkerOption().title(gasListItem.gasStationName).location(gasLatLng);
        mapController.addMarker(markerOption);
    }

    private void showGasInfo() {
        gasNameView.setText(gasListItem.gasStationName);
        locationView.setText(gasListItem.address);
        // This distance comes from the list item and is replaced by the route distance if a route
        // is found.
        showDistance(gasListItem.distance);
    }

    /**
     * Needs both points non-null; initLocation calls it only in that case.
     */
    private void planRoute(int policy) {
        LatLon startPoint = new LatLon(currentPoint.getLatitude(), currentPoint.getLongitude());
        LatLon endPoint = new LatLon(gasPoint.getLatitude(), gasPoint.getLongitude());
        RouteSearch.DriveRouteOption searchOption = new RouteSearch.DriveRouteOption()
                .from(RouteSearch.SearchNode.withLocation(startPoint))
                .to(RouteSearch.SearchNode.withLocation(endPoint))
                .policy(policy);
        routeSearch.driveRoute(searchOption);
    }

    private void moveCameraToTarget() {
        // The user's position takes priority when known; otherwise gasPoint is used, which the
        // caller guarantees is non-null. For example, with both points known, the view centres on
        // the user at zoom 12 and the route overlay later re-frames it.
        if (currentPoint != null) {
            LatLon startLatLng = new LatLon(currentPoint.getLatitude(), currentPoint.getLongitude());
            mapController.animateStatus(MapStatusUpdate.newLatLon(startLatLng));
            mapController.animateStatus(MapStatusUpdate.zoomTo(12));
        } else {
            LatLon endLatLng = new LatLon(gasPoint.getLatitude(), gasPoint.getLongitude());
            mapController.animateStatus(MapStatusUpdate.newLatLon(endLatLng));
            mapController.animateStatus(MapStatusUpdate.zoomTo(12));
        }
    }

    public void showRouteResult(DriveRouteResult driveRouteResult) {
        // Returns quietly on a null, failed or empty result, leaving the camera and the list-item
        // distance as they were.
        if (driveRouteResult == null
                || !driveRouteResult.success
                || driveRouteResult.routeLines == null
                || driveRouteResult.routeLines.size() <= 0) {
            return;
        }
        // Only the first route line is drawn and measured; any other lines in the result are
        // ignored.
        DriveRouteLine driveRouteLine = driveRouteResult.routeLines.get(0);
        final DrivingRouteOverlayManager overlayManager = new DrivingRouteOverlayManager(mapView);
        overlayManager.setDriverRouteLine(driveRouteLine);
        drawRouteOverlay(overlayManager);
        showDistance(driveRouteLine.distance);
    }

    private void drawRouteOverlay(final DrivingRouteOverlayManager overlayManager) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                overlayManager.removeFromMap();
                overlayManager.addToMap();
                overlayManager.zoomToSpan();
                return null;
            }
        }.execute();
    }

    private void showDistance(double distance) {
        // Formatting and units are left to DistanceFormatter; both the list distance and the route
        // line distance go through here.
        distanceView.setText(DistanceFormatter.formatDistance(distance));
    }

    private void moveToCurrentLocation() {
        if (currentPoint != null) {
            LatLon startLatLng = new LatLon(currentPoint.getLatitude(), currentPoint.getLongitude());
            mapController.animateStatus(MapStatusUpdate.newLatLon(startLatLng));
        }
    }

    @Override
    public void navigateTo(String gasStationName, double lat, double lng) {
        // The local map list is a JSON array of MapBean stored in the session under "LOCAL_MAP";
        // when it is absent or empty, the method returns without any message.
        String json = SessionManager.getInstance().getString("LOCAL_MAP", null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic List<MapBean> type that erasure would
        // otherwise lose, so the parser builds MapBean elements.
        Type type = new TypeToken<List<MapBean>>() {
        }.getType();
        final List<MapBean> mapList = JsonHelper.getInstance().fromJson(json, type);
        // A missing fix, or a list that parses to null or empty, shows the location-failed toast,
        // unlike a missing JSON string above.
        if (currentLocation == null || mapList == null || mapList.isEmpty()) {
            String warning = getString(R.string.pk_location_failed_tip);
            showToast(warning);
            return;
        }
        // Start data comes from the cached fix, and the destination comes from the callback
        // arguments, which NavigatePresenter takes from the same list item.
        LocalMapNavigationWidget navigationWidget = new LocalMapNavigationWidget(this,
            currentLocation.getAddress(),
            currentLocation.getLatitude(),
            currentLocation.getLongitude(),
            gasStationName,
            lat,
            lng,
            mapList);
        // actionView serves as the anchor from which the popup gets its window to show in.
        navigationWidget.showAtBottom(actionView);
    }

    @Override
    public void onResult(DriveRouteResult driveRouteResult) {
        // Called by the route searcher after planRoute; delegates to showRouteResult, which also
        // guards against a null result.
        showRouteResult(driveRouteResult);
    }
}
