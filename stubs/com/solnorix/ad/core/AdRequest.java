// Stand-in for the ad service's pending request (what AdManager.request returns): its answer
// reaches the listener set here.
package com.solnorix.ad.core;

import com.solnorix.ad.listener.AdLoadListener;

public final class AdRequest {
    AdLoadListener listener;

    AdRequest() {
    }

    public AdRequest setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }
}
