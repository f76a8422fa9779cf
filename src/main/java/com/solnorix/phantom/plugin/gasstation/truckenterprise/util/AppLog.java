/*
 * Routes debug and info messages to the Logger library, gated by one static switch.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import com.orhanobut.logger.Logger;

/**
 * Application Log,日志输出统一用该类来处理
 *
 *
 */
public final class AppLog {

    /**
     * Starts false; while it is false, every method returns without logging.
     */
    private static boolean enabled = false;

    public static void debug(String message) {
        if (enabled) {
            Logger.d(message, new Object[0]);
        }
    }

    public static void debugObject(Object message) {
        if (enabled) {
            Logger.d(message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            Logger.i(message);
        }
    }
}
