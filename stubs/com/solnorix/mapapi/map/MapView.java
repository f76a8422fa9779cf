// Stand-in for the map SDK's map view: a plain View that draws nothing; it owns the MapController
// and keeps its camera across a saved instance state.
package com.solnorix.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solnorix.mapapi.map.model.MapStatusUpdate;
import com.solnorix.mapapi.model.LatLon;

public class MapView extends View {
    private static final String KEY_STATE = "mapapi.camera";

    private final MapController controller = new MapController();

    public MapView(Context context) {
        super(context);
    }

    public MapController getMap() {
        return controller;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] state = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_STATE);
        if (state != null && state.length == 3) {
            controller.animateStatus(MapStatusUpdate.newLatLon(new LatLon(state[0], state[1])));
            controller.animateStatus(MapStatusUpdate.zoomTo((int) state[2]));
        }
    }

    /** Nothing is rendered, so there is no drawing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered, so there is no drawing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        controller.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLon center = controller.getCenter();
        outState.putDoubleArray(KEY_STATE, new double[]{center.latitude, center.longitude, controller.getZoom()});
    }
}
