// Stand-in for the map SDK's driving route line: its two ends, the policy asked for and its
// length in metres.
package com.solnorix.mapapi.search.result;

import com.solnorix.mapapi.model.LatLon;

public class DriveRouteLine {
    public LatLon start;
    public LatLon end;
    public int policy;
    public double distance;
}
