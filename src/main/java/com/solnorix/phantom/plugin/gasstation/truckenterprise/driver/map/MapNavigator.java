package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.app.PackageUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class MapNavigator {

    /**
     * Uses the app-wide context from AppContextHolder, so callers can check for an installed app
     * without passing a Context.
     */
    static boolean isAppInstalled(String packageName) {
        return PackageUtils.isAppInstalled(AppContextHolder.getContext(), packageName);
    }

    static boolean isBaiduMap(String packageName) {
        return "com.baidu.BaiduMap".equals(packageName);
    }

    static void openMapNavigation(String packageName,
                                  Context context,
                                  String stAddr, double stLat, double stLon,
                                  String etAddr, double etLat, double etLon) {
        // Null addresses become empty strings. Otherwise String.format would write the text "null"
        // into the URI, and URLEncoder.encode would throw on null.
        if (stAddr == null) {
            stAddr = "";
        }
        if (etAddr == null) {
            etAddr = "";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pinning the package sends the intent only to that app. If the app is missing,
        // startActivity throws ActivityNotFoundException, which startIntentSafely catches.
        intent.setPackage(packageName);

        switch (packageName) {
            case "com.baidu.BaiduMap": {
                // The coordinates are joined with Double.toString. For example, stAddr "A", stLat
                // 30.5 and stLon 114.3 give "name:A|latlng:30.5,114.3".
                String origin = String.format("name:%s|latlng:%s", stAddr, stLat + "," + stLon);
                String destination = String.format("name:%s|latlng:%s", etAddr, etLat + "," + etLon);
                // The second URI is tried only when the first launch throws
                // ActivityNotFoundException. Both attempts reuse the same intent, whose data the
                // second call overwrites.
                if (!startIntentSafely(context, intent, Uri.parse(String.format(
                        "intent://map/direction?origin=%1$s&destination=%2$s&mode=driving&src=examplecorp|exampleapp"
                                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                        origin, destination)))) {
                    startIntentSafely(context, intent, Uri.parse(String.format(
                            "baidumap://map/direction?origin=%1$s&destination=%2$s&mode=driving&src=examplecorp|exampleapp"
                                    + "#Intent;scheme=bdapp;"
                                    + "package=com.baidu.BaiduMap;end",
                            origin, destination)));
                }
                break;
            }
            case "com.cld.nv.h": {
                // The payload carries the caller's package name, an app tag from resources,
                // "routeres" and a nested "param" object. If a put throws JSONException, the
                // fields added so far are still sent below.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pkgname", context.getPackageName());
                    jsonObject.put("apptag", context.getString(R.string.app_tag));
                    jsonObject.put("jump", "routeres");
                    JSONObject data = new JSONObject();
                    // The single-argument URLEncoder.encode uses the platform default charset. The
                    // coordinates go into the JSON unencoded, as numbers.
                    data.put("stname", URLEncoder.encode(stAddr));
                    data.put("stlon", stLon);
                    data.put("stlat", stLat);
                    data.put("etname", URLEncoder.encode(etAddr));
                    data.put("etlon", etLon);
                    data.put("etlat", etLat);
                    jsonObject.put("param", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text goes into the URI as is, without URL encoding. The launch result
                // is ignored, so this package has no fallback.
                startIntentSafely(context, intent,
                        Uri.parse(String.format("navione://stdcall=rp&param=%1$s", jsonObject.toString())));
                break;
            }
            case "com.autonavi.minimap":
            case "com.autonavi.minimap.custom": {
                // Each coordinate is formatted with Double.toString, and only the names are
                // URL-encoded. The launch result is ignored, as in the case above.
                startIntentSafely(context, intent, Uri.parse(String.format(
                        "androidamap://route?sourceApplication=exampleapp"
                                + "&slat=%1$s&slon=%2$s&sname=%3$s"
                                + "&dlat=%4$s&dlon=%5$s&dname=%6$s"
                                + "&dev=0&m=0&t=2",
                        stLat, stLon, URLEncoder.encode(stAddr),
                        etLat, etLon, URLEncoder.encode(etAddr))));
                break;
            }
        }

    }

    /**
     * Mutates the caller's intent by setting its data. Returns true only when startActivity
     * returns normally. Only ActivityNotFoundException is caught; any other exception propagates.
     */
    private static boolean startIntentSafely(Context context, Intent intent, Uri uri) {
        boolean result = false;
        intent.setData(uri);
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike startIntentSafely, this does not catch ActivityNotFoundException, so a URI with no
     * handler throws to the caller.
     */
    static void openUri(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
