/*
 * Sends a one-off silent request to the station-position endpoint, typed as a raw String reply
 * that nothing here reads.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 获取加油站位置信息
 */
public final class PositionRequest {
    /**
     * Each call builds and runs a fresh task; the caller gets no result or handle back.
     */
    public static void fetch(Map<String, Object> paramMap) {
        BaseHttpTask<String> task = new BaseHttpTask<>(ServiceKeys.jyzService,
                "/mobile/gas-station/get-position", paramMap, String.class);
        task.setSilent(true);
        task.execute();
    }
}
