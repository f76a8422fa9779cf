// Stand-in for the maker's BrightnessUtils: the brightness (0-255) of an Activity's window.
package com.solnorix.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public final class BrightnessUtils {

    private BrightnessUtils() {
    }

    /** The window's brightness; the system's when the window follows the system. */
    public static int getBrightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value >= 0) {
            return Math.round(value * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
