/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the wrapper of the app's native-ad listener.
 */
package c.d.b.b.f.a;

import com.google.android.gms.ads.nativead.NativeAd;

public class t40 {

    public final NativeAd.OnNativeAdLoadedListener listener;

    public t40(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
