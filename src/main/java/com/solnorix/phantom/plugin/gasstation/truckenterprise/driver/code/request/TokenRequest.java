/*
 * Builds an HTTP task with no Activity and null parameters that calls the self-serve time path on
 * the enterprise service. It parses the response data with the caller's Type, and its loading hook
 * answers true.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;

public class TokenRequest extends BaseHttpTask<String> {

    /**
     * 创建请求
     *
     * @param type 服务器返回的响应结果中data解析的数据类型
     */
    public TokenRequest(final Type type) {
        super(ServiceKeys.enterpriseService, "/mobile/self-serve/time", null, type);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
