/*
 * Formats a distance: values below 1000 use the label_distance_m string as given, and larger ones
 * are divided by 1000 and use label_distance, so 1500 is passed as 1.5.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.utils.AppContextHolder;

public final class DistanceFormatter {

    public static String formatDistance(double distance) {
        if (distance < 1000) {
            return AppContextHolder.getContext().getString(R.string.label_distance_m, distance);
        }
        return AppContextHolder.getContext().getString(R.string.label_distance, distance / 1000);
    }
}
