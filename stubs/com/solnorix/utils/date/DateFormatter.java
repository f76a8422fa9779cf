// Stand-in for the maker's DateFormatter: dates as text in a SimpleDateFormat pattern.
package com.solnorix.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Epoch milliseconds as text. */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }
}
