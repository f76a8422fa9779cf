// Stand-in for the map SDK's driving-route overlay: adds/removes one route line on the map's
// overlay list and fits the camera to the route's two ends.
package com.solnorix.mapapi.overlay;

import com.solnorix.mapapi.map.MapController;
import com.solnorix.mapapi.map.MapView;
import com.solnorix.mapapi.map.model.MapStatusUpdate;
import com.solnorix.mapapi.model.LatLon;
import com.solnorix.mapapi.search.result.DriveRouteLine;

public class DrivingRouteOverlayManager {
    private final MapController map;
    private DriveRouteLine routeLine;

    public DrivingRouteOverlayManager(MapView mapView) {
        this.map = mapView.getMap();
    }

    public void setDriverRouteLine(DriveRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        if (routeLine != null) {
            map.addOverlay(routeLine);
        }
    }

    public void removeFromMap() {
        if (routeLine != null) {
            map.removeOverlay(routeLine);
        }
    }

    /** Centres on the middle of the route and picks the largest zoom at which both ends fit. */
    public void zoomToSpan() {
        if (routeLine == null || routeLine.start == null || routeLine.end == null) {
            return;
        }
        LatLon a = routeLine.start;
        LatLon b = routeLine.end;
        map.animateStatus(MapStatusUpdate.newLatLon(
                new LatLon((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
        double span = Math.max(Math.abs(a.latitude - b.latitude), Math.abs(a.longitude - b.longitude));
        int level = span <= 0 ? (int) MapController.MAX_ZOOM
                : (int) Math.floor(Math.log(360 / span) / Math.log(2));
        map.animateStatus(MapStatusUpdate.zoomTo(level));
    }
}
