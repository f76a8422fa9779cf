/*
 * Converts between long amounts in fen and yuan decimal strings.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class MoneyUtils {

    public static final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public static String formatFen(long fen) {
        // Dividing by 100 at scale 2 is exact, so 12345 gives "123.45" and ROUND_UP never changes
        // a digit.
        BigDecimal yuan = new BigDecimal(fen).divide(new BigDecimal(100), 2, BigDecimal.ROUND_UP);
        return yuan.toString();
    }

    public static long parseFen(String yuanString) {
        long result = 0;

        if (!TextUtils.isEmpty(yuanString)) {
            try {
                // longValue drops extra fraction digits, so "1.239" gives 123; unparsable or empty
                // input gives 0.
                result = new BigDecimal(yuanString).multiply(new BigDecimal(100)).longValue();
            } catch (NumberFormatException ignored) {

            }
        }

        return result;
    }

}
