// Stand-in for the map SDK's map object: keeps the camera (centre, zoom), the markers and the
// route overlays as data; nothing is rendered.
package com.solnorix.mapapi.map;

import com.solnorix.mapapi.map.model.MapStatusUpdate;
import com.solnorix.mapapi.map.model.MarkerOption;
import com.solnorix.mapapi.model.LatLon;

import java.util.ArrayList;
import java.util.List;

public final class MapController {
    public static final float MIN_ZOOM = 3;
    public static final float MAX_ZOOM = 21;

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOption> markers = new ArrayList<>();
    private final List<Object> overlays = new ArrayList<>();
    private LatLon center = new LatLon(39.915, 116.404);
    private float zoom = 12;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized void addMarker(MarkerOption marker) {
        markers.add(marker);
    }

    public synchronized void animateStatus(MapStatusUpdate update) {
        if (update.center != null) {
            center = update.center;
        }
        float target = Float.isNaN(update.zoom) ? zoom + update.zoomBy : update.zoom;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, target));
    }

    public synchronized LatLon getCenter() {
        return center;
    }

    public synchronized float getZoom() {
        return zoom;
    }

    public synchronized void addOverlay(Object overlay) {
        if (!overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public synchronized void removeOverlay(Object overlay) {
        overlays.remove(overlay);
    }

    synchronized void clear() {
        markers.clear();
        overlays.clear();
    }
}
