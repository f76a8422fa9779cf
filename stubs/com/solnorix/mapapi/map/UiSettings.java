// Stand-in for the map SDK's UI switches; only the zoom-control switch is used.
package com.solnorix.mapapi.map;

public final class UiSettings {
    private boolean zoomControlEnabled = true;

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlEnabled = enabled;
    }
}
