/* Stand-in for the ad SDK's native ad (the ad service is not rebuilt here). */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract void destroy();
}
