// Stand-in for the host SDK's RouterService: maps the path of a "wlqq://activity/<path>" scheme to
// an Activity and starts it with the scheme's query parameters as String extras. The table holds
// the loaded plug-in's schemes; a host may add more with register(...).
package com.solnorix.host.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouterService {

    private final Map<String, String> activities = new ConcurrentHashMap<>();

    public RouterService() {
        register("gas_station",
                "com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.AgreementProtocolActivity");
    }

    /** Maps a scheme path to an Activity class name. */
    public void register(String path, String activityClassName) {
        activities.put(path, activityClassName);
    }

    /** Starts the Activity the scheme's path maps to; false when no Activity is mapped. */
    public boolean open(Context context, Uri uri) {
        List<String> segments = uri.getPathSegments();
        String className = segments.isEmpty() ? null : activities.get(segments.get(0));
        if (className == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
