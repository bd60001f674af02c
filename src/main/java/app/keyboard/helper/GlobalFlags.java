package app.keyboard.helper;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's events: writes each to the log.
 */
public class GlobalFlags {

    public static final String TAG = "GlobalFlags";

    public void logEvent(Context context, String id, String name) {
        Log.i(TAG, context.getClass().getSimpleName() + " event " + id + ": " + name);
    }
}
