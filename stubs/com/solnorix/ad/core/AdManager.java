// Stand-in for the ad service's manager. The service's answer comes from the system property
// "ad.images": ads separated by ',', each "picUrl[|width|height[|seconds[|link]]]" (size defaults to
// 750x250, seconds to 0); with no property, or before init, every answer is empty. Answers arrive
// on the main thread, as a network answer would, and go to the slot's bound view and the request's
// listener.
package com.solnorix.ad.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdManager {
    private static final String TAG = "AdManager";
    private static final Map<AdPosition, AdSlot> slots = new HashMap<>();
    private static final Map<String, Integer> impressions = new HashMap<>();
    private static Handler mainHandler;
    private static String clientId;
    private static long userId;

    private AdManager() {
    }

    public static synchronized void init(String client, long user) {
        clientId = client;
        userId = user;
    }

    public static synchronized AdSlot get(AdPosition position) {
        AdSlot slot = slots.get(position);
        if (slot == null) {
            slot = new AdSlot(position);
            slots.put(position, slot);
        } else {
            slot.position = position;
        }
        return slot;
    }

    public static AdRequest request(AdPosition position) {
        final AdSlot slot = get(position);
        final AdRequest request = new AdRequest();
        final List<AdContent> answer = answer();
        synchronized (AdManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                slot.deliver(answer);
                if (request.listener != null) {
                    request.listener.onAdLoaded(answer);
                }
            }
        });
        return request;
    }

    static synchronized void countImpression(AdContent ad) {
        Integer count = impressions.get(ad.picUrl);
        int shown = count == null ? 1 : count + 1;
        impressions.put(ad.picUrl, shown);
        Log.i(TAG, "impression " + shown + " of " + ad.picUrl + " for client " + clientId + ", user " + userId);
    }

    private static synchronized List<AdContent> answer() {
        List<AdContent> ads = new ArrayList<>();
        String setting = System.getProperty("ad.images");
        if (clientId == null || TextUtils.isEmpty(setting)) {
            return ads;
        }
        for (String entry : setting.split(",")) {
            String[] parts = entry.trim().split("\\|");
            if (parts[0].isEmpty()) {
                continue;
            }
            AdContent ad = new AdContent();
            ad.picUrl = parts[0];
            ad.width = parts.length > 2 ? Integer.parseInt(parts[1].trim()) : 750;
            ad.height = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 250;
            ad.length = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 0;
            ad.link = parts.length > 4 ? parts[4].trim() : null;
            ads.add(ad);
        }
        return ads;
    }
}
