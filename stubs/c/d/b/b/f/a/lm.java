/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the request maker, which hands the request on as it is.
 */
package c.d.b.b.f.a;

import android.content.Context;

public class lm {

    public static final lm a = new lm();

    public up a(Context context, up request) {
        return request;
    }
}
