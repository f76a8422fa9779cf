// Stand-in for the maker's AppContextHolder: the application context of the process, as the
// process itself knows it.
package com.solnorix.utils;

import android.content.Context;

public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
