/*
 * Provides a check that returns true on every call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

public final class TrueChecks {

    public static boolean isTrue() {
        return "".equals("");
    }
}
