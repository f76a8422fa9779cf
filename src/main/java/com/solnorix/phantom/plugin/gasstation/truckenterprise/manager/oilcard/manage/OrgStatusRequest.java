/*
 * Asks the enterprise service for the company's status, declared as a CompanyStatusBean, the type
 * whose orgStatus CompanyMainView uses to choose between the guide page and the company panel. The
 * caller supplies both the params and the Type used for parsing, and the loading hook is turned
 * on.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyStatusBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 获取企业状态
 */
public class OrgStatusRequest extends BaseHttpTask<CompanyStatusBean> {

    public OrgStatusRequest(Activity activity, Map<String, Object> params, Type type) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck/org-status",
                params, type);
    }

    @Override protected boolean shouldShowLoading() {
        return true;
    }
}
