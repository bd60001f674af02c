/*
 * Hands out one lazily built wrapper around the default preferences, and writes ints through it.
 */
package app.keyboard.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The one store over the app's default shared preferences.
 */
public class PreferenceStore {

    public static PreferenceStore instance;
    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Synchronized so that two threads cannot each build an instance; only the application context
     * is used, so the caller's context serves just to reach it.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        }
        return instance;
    }

    public void putInt(String key, int value) {
        // commit writes before returning, on the calling thread, and its success result is
        // dropped.
        prefs.edit().putInt(key, value).commit();
    }
}
