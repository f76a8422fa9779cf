/*
 * Caps a numeric text field's input: the whole text at maxLength while it has no point, and the
 * digits after the point at maxDecimals.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private final int maxDecimals;
    private final int maxLength;

    public DecimalInputFilter(int maxLength, int maxDecimals) {
        this.maxDecimals = maxDecimals;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        String destString = dest.toString();
        int dotIndex = destString.indexOf('.');
        if (dotIndex < 0) {
            if (!".".equals(source) && destString.length() >= maxLength) {
                result = "";
            }
        } else {
            int length = destString.length() - (dotIndex + 1);
            if (dstart > dotIndex) {
                length = length + 1;
            }
            if (length > maxDecimals) {
                result = "";
            }
        }
        return result;
    }

}
