/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the task that makes the loader's builder for an ad unit.
 */
package c.d.b.b.f.a;

import android.content.Context;

public class en {

    public en(hn clientFactory, Context context, String adUnitId, q10 adapterCreator) {
    }

    public ao d(Context context, boolean remote) {
        return new ao();
    }
}
