// Stand-in for the Tray preferences library (not served on Maven Central): only what the app calls.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's preference store, kept in SharedPreferences. Values are stored as strings; put writes
 * synchronously, and registered listeners hear of each change on the main thread.
 */
public class AppPreferences {

    private static final String MODULE = "tray_app_preferences";

    private final SharedPreferences mPreferences;
    private final Map<OnTrayPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>
            mListeners = new HashMap<>();

    public AppPreferences(Context context) {
        Context appContext = context.getApplicationContext();
        mPreferences = (appContext != null ? appContext : context)
                .getSharedPreferences(MODULE, Context.MODE_PRIVATE);
    }

    @Nullable
    public String getString(String key, @Nullable String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = mPreferences.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean put(String key, @Nullable String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public void registerOnTrayPreferenceChangeListener(OnTrayPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener bridge = (preferences, key) -> {
            if (key != null) {
                listener.onTrayPreferenceChanged(Collections.singletonList(
                        new TrayItem(MODULE, key, preferences.getString(key, null))));
            }
        };
        synchronized (mListeners) {
            // SharedPreferences holds its listeners weakly, so the bridge is kept here.
            mListeners.put(listener, bridge);
        }
        mPreferences.registerOnSharedPreferenceChangeListener(bridge);
    }

    public void unregisterOnTrayPreferenceChangeListener(OnTrayPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener bridge;
        synchronized (mListeners) {
            bridge = mListeners.remove(listener);
        }
        if (bridge != null) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(bridge);
        }
    }
}
