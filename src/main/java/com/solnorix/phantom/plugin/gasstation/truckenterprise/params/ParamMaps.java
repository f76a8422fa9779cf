/*
 * Builds a string map from a flat list of alternating keys and values.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.params;

import com.solnorix.utils.text.StringUtils;

import java.util.HashMap;

public final class ParamMaps {

    public static HashMap<String, String> toMap(String... kvs) throws IllegalArgumentException {
        HashMap<String, String> map = new HashMap<>();
        // An odd count fails before any pair is stored.
        if (kvs.length % 2 != 0) {
            throw new IllegalArgumentException("params are not paired!");
        }
        for (int i = 0; i < kvs.length - 1; i += 2) {
            // Pairs with an empty key or value are skipped, so ("a","1","b","") yields {a=1}.
            if (StringUtils.isNotEmpty(kvs[i]) && StringUtils.isNotEmpty(kvs[i + 1])) {
                map.put(kvs[i], kvs[i + 1]);
            }
        }
        return map;
    }

}
