// Stand-in for the map SDK's driving route search result.
package com.solnorix.mapapi.search.result;

import java.util.List;

public class DriveRouteResult {
    public boolean success;
    public List<DriveRouteLine> routeLines;
}
