/*
 * HTTP task that sends the given params to the enterprise service's get-unenroll-truck-tree path
 * and parses the reply as a CarGroupBean tree root. Unlike the other requests here, it takes the
 * response Type from the caller instead of fixing it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarGroupBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Description: 查询未绑卡的车列表接口.
 *
 */
public class UnenrollTruckTreeRequest extends BaseHttpTask<CarGroupBean> {

    public UnenrollTruckTreeRequest(Activity activity, Map<String, Object> params, Type type) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck/get-unenroll-truck-tree",
                params,
                type);
    }

}
