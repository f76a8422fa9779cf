// Stand-in for the maker's BehaviorReporter aspect: logs the user actions (join points) reported
// to it.
package com.solnorix.plugin.reporter;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

public final class BehaviorReporter {

    private static final BehaviorReporter instance = new BehaviorReporter();

    private BehaviorReporter() {
    }

    public static BehaviorReporter aspectOf() {
        return instance;
    }

    public void report(JoinPoint joinPoint) {
        Log.d("BehaviorReporter", joinPoint.toShortString());
    }
}
