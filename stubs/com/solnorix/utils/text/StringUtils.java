// Stand-in for the maker's StringUtils: string checks.
package com.solnorix.utils.text;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True for one or more decimal digits, after an optional minus sign (the car link's "-1"), and nothing else. */
    public static boolean isNumeric(String s) {
        int start = s != null && s.startsWith("-") ? 1 : 0;
        if (isEmpty(s) || s.length() == start) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
