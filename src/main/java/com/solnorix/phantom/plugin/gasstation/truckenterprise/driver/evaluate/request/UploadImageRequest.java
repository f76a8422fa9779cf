/*
 * HTTP task that uploads an image to the gather service and expects a String back. The path is
 * first run through appendSessionParams, and the fixed String class and the two trailing false
 * flags go to BaseHttpTask's longer constructor.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

public class UploadImageRequest extends BaseHttpTask<String> {

    /**
     * 构造函数
     */
    public UploadImageRequest(Activity activity, Map<String, Object> paramMap) {
        super(activity, ServiceKeys.gatherService,
                appendSessionParams("/mobile/img/uploadImg"),
                paramMap, String.class, false, false);

    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
