/*
 * Serves configuration values from a single string stored in preferences under cacheKey, parsed
 * once into a map on the first lookup. An "ALL" entry, when present and non-empty, is returned for
 * every key.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.text.TextUtils;

import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.io.PreferenceStore;

import java.util.HashMap;

public final class ConfigCache {

    private static String cacheKey = null;

    private static final ConfigCache instance = new ConfigCache();

    private HashMap<String, String> cache = new HashMap<>();

    private boolean needsLoad = true;
    private boolean loaded = false;
    private boolean ready = false;

    private final PreferenceStore storage;

    private ConfigCache() {
        this.storage = PreferenceStore.getInstance(AppContextHolder.getContext());
    }

    public boolean isReady() {
        return loaded && ready && !TextUtils.isEmpty(cacheKey);
    }

    public static ConfigCache getInstance() {
        return instance;
    }

    /**
     * Reads and parses on every call, bypassing the in-memory map.
     */
    public HashMap<String, String> readConfig() {
        return parseConfig(storage.getString(cacheKey, ""));
    }

    public String getValue(String key) {
        // Loaded lazily on the first getValue and never reloaded afterwards.
        if (needsLoad) {
            cache = readConfig();
            needsLoad = false;
        }
        String all = cache.get("ALL");
        return TextUtils.isEmpty(all) ? cache.get(key) : all;
    }

    /**
     * The format is comma-separated key!value pairs; entries without exactly one ! are dropped, so
     * "a!1,b,c!2!3" yields {a=1}.
     */
    private HashMap<String, String> parseConfig(String plain) {
        HashMap<String, String> map = new HashMap<>();
        String[] configs = plain.split(",");
        for (String s : configs) {
            String[] entry = s.split("!");
            if (entry.length == 2) {
                map.put(entry[0], entry[1]);
            }
        }
        return map;
    }
}
