/*
 * Sends a one-off silent request to the activity-status endpoint. The reply is typed as a raw
 * String, and nothing here reads it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 获取活动状态
 */
public final class GasStatusApi {
    public static void fetch(Map<String, Object> paramMap) {
        BaseHttpTask<String> task = new BaseHttpTask<>(ServiceKeys.jyzService,
                "/mobile/activity/get-status", paramMap, String.class);
        // The flag is set before execute so that it applies to this run.
        task.setSilent(true);
        task.execute();
    }
}
