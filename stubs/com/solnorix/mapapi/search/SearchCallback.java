// Stand-in for the map SDK's search result callback.
package com.solnorix.mapapi.search;

public interface SearchCallback<T> {
    void onResult(T result);
}
