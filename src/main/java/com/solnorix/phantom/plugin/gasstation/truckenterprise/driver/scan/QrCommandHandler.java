/*
 * Routes a decoded QR command URL to the screen that handles it. handleCommand first rejects any
 * URL that SchemeUtils does not accept as a gas station scheme. dispatchCommand then reads the
 * first path segment as the action, and only gas_station_payment is known; it opens
 * ActivePayActivity. startTargetActivity copies every named query parameter into the intent extras
 * and then adds the caller's Bundle on top. A false return tells the caller that no screen was
 * opened.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.ActivePayActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.SchemeUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;

import java.util.List;
import java.util.Set;

/**
 * 即时解析后的二维码指令，跳转相应的Activity
 */
public final class QrCommandHandler {

    /**
     * 分发二维码指令到各个业务模块
     *
     * @param commandUrl 一个能够容纳所有参数和跳转指令的URL
     * @return false if not handled.
     */
    public static boolean handleCommand(Activity context, String commandUrl) {
        if (!SchemeUtils.isGasStationScheme(commandUrl)) {
            return false;
        }
        return dispatchCommand(context, commandUrl);
    }

    private static boolean dispatchCommand(Context context, String commandUrl) {
        Uri uri = Uri.parse(commandUrl);
        List<String> pathSegments = uri.getPathSegments();

        // A URL with no path, such as one with only a scheme and host, has no action and is
        // reported as not handled.
        if (pathSegments.isEmpty()) {
            return false;
        }
        String action = pathSegments.get(0);
        // 注：这里使用equals而不是startWith，只支持一级跳转
        if ("gas_station_payment".equals(action)) {
            // An empty Bundle is passed here, so the started screen's extras come only from the
            // URL's query parameters.
            startTargetActivity(context, uri, ActivePayActivity.class, new Bundle());
            LogUtil.d("QRCodeScan", "active pay command handled");
            return true;
        }
        return false;
    }

    private static Bundle buildExtras(Uri uri) {
        Bundle extras = new Bundle();
        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames != null) {
            for (String paramName : paramNames) {
                if (StringUtils.isNotEmpty(paramName)) {
                    String value = uri.getQueryParameter(paramName);
                    // getQueryParameter already returns a decoded value, so this decodes it a
                    // second time: %2520 in the URL becomes %20 and then a space.
                    value = Uri.decode(value);
                    extras.putString(paramName, value);
                }
            }
        }
        return extras;
    }

    /**
     * 跳转业务逻辑
     */
    private static void startTargetActivity(Context context,
                                            Uri uri,
                                            Class targetActivity,
                                            Bundle extras) {
        Intent intent = new Intent(context, targetActivity);
        Bundle bundle = buildExtras(uri);
        intent.putExtras(bundle);

        // These extras are added after the query extras, so a key found in both keeps this
        // Bundle's value.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
