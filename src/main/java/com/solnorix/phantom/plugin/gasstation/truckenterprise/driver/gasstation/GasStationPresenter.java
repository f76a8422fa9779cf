/*
 * Drives the detail screen for one gas station: it issues HTTP tasks and location lookups and
 * pushes each outcome to a GasStationView. loadGasStation fills the shared gasStation field on
 * success, and loadHotLines and navigate then read that field without a null check, so they must
 * only run after a successful load. Evaluations, the distance check and the cached last location
 * work independently of that field. Each failure or error callback reports null or -1 to the view
 * rather than throwing.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.HostService;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.json.JsonHelper;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.LocationInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.UserEvalualeItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.EvaluateListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.GasDetailRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.GasStatusApi;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.HotlineRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.PositionRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.UiUtils;
import com.solnorix.utils.AppContextHolder;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationClientOption;
import com.beltetia.wllocation.WLLocationManager;
import com.beltetia.wllocation.utils.WLLocationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GasStationPresenter extends BasePresenter<GasStationView> {

    /**
     * Fixed for the presenter's lifetime and sent as gasStationId by loadEvaluates,
     * loadGasStation, loadHotLines and navigate.
     */
    private final long gasStationId;

    /**
     * Last station returned by loadGasStation. It stays null until a load succeeds and is not
     * cleared when a later load fails.
     */
    private GasListItem gasStation;

    /**
     * Cached by updateLastLocation and returned by getLastLocation, so it is null until
     * updateLastLocation has run.
     */
    private WLLocation lastLocation;

    public GasStationPresenter(GasStationView view, long id) {
        super(view);
        this.gasStationId = id;
    }

    /**
     * Only reads the manager's last successful fix and issues no new request; the bd09ll
     * coordinate type is set on the option before that read.
     */
    public void updateLastLocation() {
        WLLocationManager locationManager = new WLLocationManager(AppContextHolder.getContext());
        WLLocationClientOption option = new WLLocationClientOption();
        option.setCoorType("bd09ll");
        locationManager.setWLLocationClientOption(option);
        lastLocation = locationManager.getLastSuccessLocation();
    }

    public WLLocation getLastLocation() {
        return lastLocation;
    }

    public void loadEvaluates() {
        // Sends pn 1, ps 5 and isViewAll 0 together with the station id and the gas-details source
        // value.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("pn", 1);
        param.put("ps", 5);
        param.put("gasStationId", gasStationId);
        param.put("source", SourceType.FROM_GAS_DETAILS.getValue());
        param.put("isViewAll", 0);
        runTask(new EvaluateListRequest(param,
                new TypeToken<DataList<UserEvalualeItem>>() {
                }.getType()) {
            @Override
            public void onSucceed(DataList<UserEvalualeItem> result) {
                super.onSucceed(result);
                // An empty or missing list is collapsed to null, so no data, failure and error all
                // reach the view as null and it needs only one empty-state check.
                if (result != null && result.datas != null && !result.datas.isEmpty()) {
                    view.showEvaluates(result.datas);
                } else {
                    view.showEvaluates(null);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                view.showEvaluates(null);
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                super.onError(status, message);
                view.showEvaluates(null);
            }
        });
    }

    /**
     * Reports the call through GasStatusApi.fetch with the gas-details source, then hands
     * phoneNumber to UiUtils.openUrl, so phoneNumber must be in a form openUrl can open.
     */
    public void dialPhone(String phoneNumber) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("source", SourceType.FROM_GAS_DETAILS.getValue());
        GasStatusApi.fetch(param);
        UiUtils.openUrl(phoneNumber);
    }

    /**
     * Here the caller picks source, whereas loadEvaluates, dialPhone and navigate always send the
     * gas-details value.
     */
    public void loadGasStation(int source) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("gasStationId", gasStationId);
        param.put("source", source);
        // lat and lng are added only when the session has a location, so without one the request
        // still goes out; note that lng is filled from the lon field.
        LocationInfo location = SessionManager.getInstance().getLocationInfo();
        if (location != null) {
            param.put("lat", location.lat);
            param.put("lng", location.lon);
        }
        runTask(new GasDetailRequest(view.getActivity(), param) {
            @Override
            public void onSucceed(GasListItem result) {
                super.onSucceed(result);
                // Stored before the view is told, so later loadHotLines and navigate calls read
                // this station.
                gasStation = result;
                view.showGasStation(gasStation);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                view.showGasStation(null);
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                super.onError(status, message);
                view.showGasStation(null);
            }
        });

    }

    /**
     * The list shown comes from the cached gasStation and not from HotlineRequest, whose fetch
     * receives only the station id, so gasStation must be non-null here.
     */
    public void loadHotLines() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("gasStationId", gasStationId);
        HotlineRequest.fetch(param);
        view.showHotLines(gasStation.hotLineList);
    }

    /**
     * Reports the navigation through PositionRequest, then opens it using the cached station's
     * name and coordinates, so gasStation must already be loaded.
     */
    public void navigate() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("gasStationId", gasStationId);
        param.put("source", SourceType.FROM_GAS_DETAILS.getValue());
        PositionRequest.fetch(param);
        view.showNavigation(gasStation.gasStationName, gasStation.lat, gasStation.lng);
    }

    /**
     * Shows loading, asks the session for the current location and compares it with the target;
     * the callback hides loading first, whatever the outcome.
     */
    public void checkDistance(final double targetLng, final double targetLat) {
        view.showLoading();
        SessionManager.getInstance().requestLocation(new HostService.Callback() {
            @Override
            public void onData(String data) {
                view.hideLoading();
                if (TextUtils.isEmpty(data)) {
                    // -1 is the no-location signal, the same value the parse failure below sends.
                    view.showDistance(-1);
                } else {
                    try {
                        // The payload is JSON whose data member holds a LocationInfo; a missing
                        // key or malformed JSON lands in the catch and shows -1.
                        JSONObject jsonObject = new JSONObject(data);
                        LocationInfo locationInfo = JsonHelper.getInstance().parse(jsonObject.getString("data"),
                                LocationInfo.class);
                        double distance = WLLocationUtil.getShortDistance(
                                locationInfo.lon, locationInfo.lat,
                                targetLng, targetLat);
                        // Anything within 500 in getShortDistance's units counts as being at the
                        // station: 420 calls showAtStation, while 650 calls showDistance(650).
                        if (distance <= 500) {
                            view.showAtStation();
                        } else {
                            view.showDistance(distance);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showDistance(-1);
                    }
                }
            }
        });
    }
}
