// Stand-in for the ad library's list comparison: two answers are the same when they hold the same
// ads (picture, size, time, link) in the same order.
package com.solnorix.ad.core;

import com.solnorix.ad.mode.AdContent;

import java.util.List;
import java.util.Objects;

public final class AdListComparator {
    private AdListComparator() {
    }

    public static boolean isSame(List<AdContent> first, List<AdContent> second) {
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            AdContent a = first.get(i);
            AdContent b = second.get(i);
            if (a == b) {
                continue;
            }
            if (a == null || b == null || !Objects.equals(a.picUrl, b.picUrl) || a.width != b.width
                    || a.height != b.height || a.length != b.length || !Objects.equals(a.link, b.link)) {
                return false;
            }
        }
        return true;
    }
}
