/*
 * Joins ints with a separator between neighbours, so {1,2,3} and "," give "1,2,3", and an empty
 * array gives an empty string.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class IntArrayJoiner {

    public static String joinInts(@NonNull int[] ints, @Nullable String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ints.length; i++) {
            builder.append(ints[i]);
            if (i < ints.length - 1) {
                // A null separator is appended as the text "null", following StringBuilder.
                builder.append(separator);
            }
        }
        return builder.toString();
    }
}
