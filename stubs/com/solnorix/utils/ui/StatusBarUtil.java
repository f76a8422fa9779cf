// Stand-in for the maker's StatusBarUtil: the status bar's height.
package com.solnorix.utils.ui;

import android.content.Context;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** The status bar's height in pixels; 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
