/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): its precondition check and its log.
 */
package c.d.b.b.a.v;

import android.util.Log;

public class a_2 {

    public static final String TAG = "Ads";

    /** Throws a NullPointerException with the message when the reference is null. */
    public static void h(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void x2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void p2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
