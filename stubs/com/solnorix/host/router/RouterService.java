// Stand-in for the host SDK's RouterService: starts the Activity of the app that declares a
// "wlqq://activity/<path>" scheme (an ACTION_VIEW intent filter in its manifest), with the
// scheme's query parameters as String extras.
package com.solnorix.host.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class RouterService {

    /** Starts the Activity that declares the scheme; false when none does. */
    public boolean open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            return false;
        }
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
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
