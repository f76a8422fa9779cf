// Stand-in for the map SDK's search entry point.
package com.solnorix.mapapi.search;

public final class Searcher {
    private Searcher() {
    }

    public static RouteSearch route() {
        return new RouteSearch();
    }
}
