// Stand-in for the maker's EventReporter aspect: counts the events (join points) reported to it
// and logs them.
package com.solnorix.plugin.reporter;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

public final class EventReporter {

    private static final EventReporter instance = new EventReporter();

    private int count;

    private EventReporter() {
    }

    public static EventReporter aspectOf() {
        return instance;
    }

    public synchronized void report(JoinPoint joinPoint) {
        count++;
        Log.d("EventReporter", "#" + count + " " + joinPoint.toLongString());
    }
}
