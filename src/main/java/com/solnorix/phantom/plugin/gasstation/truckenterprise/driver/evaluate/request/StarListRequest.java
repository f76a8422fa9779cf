/*
 * HTTP task requesting the star list from the jyz service, with the result typed as a list of
 * StarBean. The Activity, the parameter map and the result Type all pass straight to BaseHttpTask.
 * Because shouldShowLoading returns true, the base task is asked to show its loading indicator
 * while this request runs.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.StarBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class StarListRequest extends
        BaseHttpTask<List<StarBean>> {
    /**
     * 构造函数
     */
    public StarListRequest(Activity activity,
                           Map<String, Object> paramMap, Type clazz) {
        super(activity, ServiceKeys.jyzService,
                "/evaluate/mobile/start/list", paramMap, clazz);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
