// Stand-in for the ad service's view callback: a bound ad view receives each answer for its slot.
package com.solnorix.ad.callback;

import com.solnorix.ad.mode.AdContent;

import java.util.List;

public interface AdDataView {
    void setAdData(List<AdContent> adList);
}
