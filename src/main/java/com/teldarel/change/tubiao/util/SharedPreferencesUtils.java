/*
 * Reads and writes string values in one private SharedPreferences file, chosen by name when the
 * wrapper is built.
 */
package com.teldarel.change.tubiao.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        return sp.getString(key, def);
    }

    public void putValue(String key, String value) {
        // apply writes to disk in the background, while getValue sees the new value at once.
        sp.edit().putString(key, value).apply();
    }
}
