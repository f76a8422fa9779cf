// Stand-in for the ad service's request callback: the answer of one request.
package com.solnorix.ad.listener;

import com.solnorix.ad.mode.AdContent;

import java.util.List;

public interface AdLoadListener {
    void onAdLoaded(List<AdContent> adList);
}
