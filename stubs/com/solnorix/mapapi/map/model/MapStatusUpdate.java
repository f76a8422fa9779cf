// Stand-in for the map SDK's camera change: a new centre, a zoom step or a zoom level, applied by
// MapController.animateStatus.
package com.solnorix.mapapi.map.model;

import com.solnorix.mapapi.model.LatLon;

public final class MapStatusUpdate {
    /** New centre, or null to keep the centre. */
    public final LatLon center;
    /** Absolute zoom level, or NaN to keep it. */
    public final float zoom;
    /** Zoom step added to the current level. */
    public final float zoomBy;

    private MapStatusUpdate(LatLon center, float zoom, float zoomBy) {
        this.center = center;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    public static MapStatusUpdate newLatLon(LatLon center) {
        return new MapStatusUpdate(center, Float.NaN, 0);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(null, Float.NaN, 1);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(null, Float.NaN, -1);
    }

    public static MapStatusUpdate zoomTo(int level) {
        return new MapStatusUpdate(null, level, 0);
    }
}
