// Stand-in for the map SDK's route search: a driving route is the straight line between its two
// points, its distance the haversine distance in metres; the result reaches the callback on the
// main thread, as a network search's would.
package com.solnorix.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.solnorix.mapapi.model.LatLon;
import com.solnorix.mapapi.search.result.DriveRouteLine;
import com.solnorix.mapapi.search.result.DriveRouteResult;

import java.util.ArrayList;

public class RouteSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SearchCallback<DriveRouteResult> driveRouteCallback;

    public void setDriveRouteCallback(SearchCallback<DriveRouteResult> callback) {
        this.driveRouteCallback = callback;
    }

    public void driveRoute(DriveRouteOption option) {
        final DriveRouteResult result = new DriveRouteResult();
        LatLon from = option.from == null ? null : option.from.location;
        LatLon to = option.to == null ? null : option.to.location;
        if (from != null && to != null) {
            DriveRouteLine line = new DriveRouteLine();
            line.start = from;
            line.end = to;
            line.policy = option.policy;
            line.distance = from.distanceTo(to);
            result.routeLines = new ArrayList<>();
            result.routeLines.add(line);
            result.success = true;
        }
        final SearchCallback<DriveRouteResult> callback = driveRouteCallback;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public static class SearchNode {
        final LatLon location;

        private SearchNode(LatLon location) {
            this.location = location;
        }

        public static SearchNode withLocation(LatLon location) {
            return new SearchNode(location);
        }
    }

    public static class DriveRouteOption {
        SearchNode from;
        SearchNode to;
        int policy;

        public DriveRouteOption from(SearchNode node) {
            this.from = node;
            return this;
        }

        public DriveRouteOption to(SearchNode node) {
            this.to = node;
            return this;
        }

        public DriveRouteOption policy(int policy) {
            this.policy = policy;
            return this;
        }
    }
}
