// Stand-in for the maker's PreferenceStore: a named SharedPreferences file.
package com.solnorix.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The application's default store. */
    public static PreferenceStore getInstance(Context context) {
        return get(context, context.getPackageName() + "_preferences");
    }

    /** The store of this name. */
    public static PreferenceStore get(Context context, String name) {
        return new PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
