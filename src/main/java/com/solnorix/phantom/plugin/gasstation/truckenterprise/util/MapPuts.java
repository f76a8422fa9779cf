/*
 * Stores an int array under a key as one comma-joined string, so {4,7} becomes "4,7"; a null map
 * is returned untouched.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import java.util.Map;

public final class MapPuts {

    public static Map<String, Object> putJoined(Map<String, Object> map, String key, int[] ints) {
        if (map != null) {
            map.put(key, IntArrayJoiner.joinInts(ints, ","));
        }
        return map;
    }

}
