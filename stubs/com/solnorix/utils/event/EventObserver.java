// Stand-in for the maker's EventObserver: receives the events it is registered for.
package com.solnorix.utils.event;

public interface EventObserver<T> {
    void onEvent(T event);
}
