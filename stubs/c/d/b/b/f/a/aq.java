/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the one instance that initialises the SDK. Initialisation completes at once, as
 * MobileAds.initialize does, and a listener, if given, hears of it.
 */
package c.d.b.b.f.a;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class aq {

    public static final aq instance = new aq();

    public static aq a() {
        return instance;
    }

    public void b(Context context, String appId, OnInitializationCompleteListener listener) {
        if (listener != null) {
            MobileAds.initialize(context, listener);
        }
    }
}
