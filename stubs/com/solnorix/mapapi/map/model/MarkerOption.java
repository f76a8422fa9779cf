// Stand-in for the map SDK's marker description: a title and a position.
package com.solnorix.mapapi.map.model;

import com.solnorix.mapapi.model.LatLon;

public final class MarkerOption {
    public String title;
    public LatLon position;

    public MarkerOption title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOption location(LatLon position) {
        this.position = position;
        return this;
    }
}
