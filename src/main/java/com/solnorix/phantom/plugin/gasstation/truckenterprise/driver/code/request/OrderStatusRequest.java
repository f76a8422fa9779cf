/*
 * Builds an HTTP task that calls the self-serve pull-order path on the enterprise service with the
 * caller's parameters. It parses the response data into a NewOrderInfo, with an anonymous
 * TypeToken carrying that generic type.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.request;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.NewOrderInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 拉取自助订单的请求
 */
public class OrderStatusRequest extends BaseHttpTask<NewOrderInfo> {

    /**
     * 创建带参数的请求
     *
     * @param params          请求参数
     */
    public OrderStatusRequest(final Map<String, Object> params) {
        super(ServiceKeys.enterpriseService, "/mobile/self-serve/pull-order", params, new TypeToken<NewOrderInfo>() {
        }.getType());
    }
}
