// Stand-in for the maker's ResultNotifier: the listener a result is announced to.
package com.solnorix.utils;

public final class ResultNotifier {

    private ResultNotifier() {
    }

    public interface Listener<T> {
        void onResult(T result);
    }
}
