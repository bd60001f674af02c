/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the wrapper of the app's ad listener.
 */
package c.d.b.b.f.a;

import com.google.android.gms.ads.AdListener;

public class em {

    public final AdListener listener;

    public em(AdListener listener) {
        this.listener = listener;
    }
}
