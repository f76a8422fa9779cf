/*
 * Fetches one station's full details from the truck-team detail endpoint and parses the reply as a
 * GasListItem. The request is tied to the given Activity and shows a loading indicator.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 获取加油站详情
 */
public class GasDetailRequest extends BaseHttpTask<GasListItem> {
    /**
     * The constructor is protected, so only this package or a subclass can build the request. The
     * anonymous TypeToken fixes GasListItem as the reply type.
     */
    protected GasDetailRequest(Activity activity, Map<String, Object> paramMap) {
        super(activity, ServiceKeys.jyzService,
                "/gsm/mobile/truck-team-gs/gs-detail", paramMap, new TypeToken<GasListItem>() {
        }.getType());
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
