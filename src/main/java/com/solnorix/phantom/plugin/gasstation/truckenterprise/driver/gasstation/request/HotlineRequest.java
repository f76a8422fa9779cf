/*
 * Sends a one-off silent request to the hotline endpoint, typed as a raw String reply that nothing
 * here reads.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 获取加油站热线
 */
public final class HotlineRequest {
    /**
     * Each call builds a new task, so repeated calls send repeated requests and nothing is
     * returned to the caller.
     */
    public static void fetch(Map<String, Object> paramMap) {
        BaseHttpTask<String> task = new BaseHttpTask<>(ServiceKeys.jyzService,
                "/mobile/gas-station/hotline/get-hotline", paramMap, String.class);
        task.setSilent(true);
        task.execute();
    }
}
