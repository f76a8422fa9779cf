/*
 * Builds an Activity-bound HTTP task that calls the hashid build path on the uc service. The
 * caller supplies both the request parameters and the Type used to parse the response data, and
 * the task's loading hook answers true.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class QrCodeRequest extends BaseHttpTask<String> {

    /**
     * 创建带参数的请求
     *
     * @param activity        依赖的Activity
     * @param params          请求参数
     * @param type            服务器返回的响应结果中data解析的数据类型
     */
    public QrCodeRequest(Activity activity, final Map<String, Object> params, final Type type) {
        super(activity, ServiceKeys.ucService, "/mobile/user/hashid/build", params, type);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

}
