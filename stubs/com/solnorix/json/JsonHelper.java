// Stand-in for the maker's JsonHelper: JSON to objects and back, with Gson.
package com.solnorix.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonHelper {

    private static final JsonHelper instance = new JsonHelper();

    private final Gson gson = new Gson();

    private JsonHelper() {
    }

    public static JsonHelper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** The same as fromJson(json, type). */
    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
