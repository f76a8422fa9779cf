/*
 * Fetches one page of truck-team gas stations from the gas-station service, tied to an Activity
 * and showing a loading indicator. DriverHomePresenter supplies the paging, region, location and
 * oil parameters and reads the reply as a DataList of list items.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.GasStationListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class GasStationListRequest extends BaseHttpTask<DataList<GasStationListItem>> {

    /**
     * The Type comes from the caller and has to describe a DataList of GasStationListItem for the
     * parse to match the generic.
     */
    public GasStationListRequest(Activity activity, Map<String, Object> paramMap, Type type) {
        super(activity, ServiceKeys.jyzService,
                "/gsm/mobile/truck-team-gs/gs-list", paramMap, type);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
