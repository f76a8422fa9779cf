// Stand-in for the ad service's per-position slot (what AdManager.get returns): holds the bound ad
// view and the last answer, and hands each answer to the bound view.
package com.solnorix.ad.core;

import com.solnorix.ad.callback.AdDataView;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;

import java.util.List;

public final class AdSlot {
    AdPosition position;
    private AdDataView view;
    private List<AdContent> lastAnswer;

    AdSlot(AdPosition position) {
        this.position = position;
    }

    /** Binds the view; once the slot has had an answer, the view gets it again (cached) or a new request is made. */
    public void bind(AdDataView view) {
        this.view = view;
        if (lastAnswer != null) {
            if (position.cacheAdType) {
                view.setAdData(lastAnswer);
            } else {
                AdManager.request(position);
            }
        }
    }

    public void unbind() {
        view = null;
    }

    void deliver(List<AdContent> answer) {
        lastAnswer = answer;
        if (view != null) {
            view.setAdData(answer);
        }
    }
}
