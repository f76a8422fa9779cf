package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;

/**
 * Sends the user to the host's login page.
 */
public final class LoginNavigator {

    public static void startLogin(Activity activity) {
        // The login page belongs to the host, so the scheme is opened through the host from this
        // activity.
        SessionManager.getInstance().openScheme(activity, "wlqq://activity/login");
    }
}
