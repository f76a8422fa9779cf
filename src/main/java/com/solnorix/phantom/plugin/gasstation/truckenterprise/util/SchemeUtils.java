/*
 * Prefix checks on a scheme string; any gas-station match also matches the general check, and null
 * or empty gives false for both.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import com.solnorix.utils.text.StringUtils;

/**
 * 描述: SchemeUtils scheme相关判断
 */
public final class SchemeUtils {

    public static boolean isWlqqScheme(String scheme) {
        return StringUtils.isNotEmpty(scheme) && scheme.startsWith("wlqq://");
    }

    public static boolean isGasStationScheme(String scheme) {
        return StringUtils.isNotEmpty(scheme) && scheme.startsWith("wlqq://activity/gas_station_");
    }
}
