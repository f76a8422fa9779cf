package com.solnorix.phantom.plugin.gasstation.truckenterprise;

import com.solnorix.utils.ResultNotifier;
import com.solnorix.utils.event.EventObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process event bus of the plug-in. An event is an int code, handed at once to every registered
 * EventObserver (onEvent) and ResultNotifier.Listener (onResult); 1001 closes the pay code page and
 * 1002 makes the order lists reload.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    /**
     * Both observer kinds share one list. Registering twice adds two entries, so the observer is
     * told twice; unregister removes one.
     */
    private final List<Object> observers = new ArrayList<>();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void register(Object observer) {
        observers.add(observer);
    }

    public void unregister(Object observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public void track(int event) {
        // A copy is walked, so an observer may unregister while handling the event.
        for (Object observer : new ArrayList<>(observers)) {
            // Not else-if: an observer that implements both interfaces gets both calls.
            if (observer instanceof EventObserver) {
                ((EventObserver<Integer>) observer).onEvent(event);
            }
            if (observer instanceof ResultNotifier.Listener) {
                ((ResultNotifier.Listener<Integer>) observer).onResult(event);
            }
        }
    }
}
