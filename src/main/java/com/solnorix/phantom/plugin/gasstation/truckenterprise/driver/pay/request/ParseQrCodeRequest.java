/*
 * Turns a scanned code into station details through the gas station service's self-serve parse
 * path. The reply is an ActivePayStationInfo holding the station's name, id, icon and fuel
 * discount list.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayStationInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 扫码后获取加油站信息
 */
public class ParseQrCodeRequest extends BaseHttpTask<ActivePayStationInfo> {

    /**
     * Uses the gas station service tag, while the estimate, submit and pay requests use the fleet
     * service tag.
     */
    public ParseQrCodeRequest(Activity activity, Map<String, Object> params) {
        super(
                activity,
                ServiceKeys.jyzService,
                "/gsm/mobile/self-serve/truck-team-parse-qr-code",
                params,
                ActivePayStationInfo.class);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
