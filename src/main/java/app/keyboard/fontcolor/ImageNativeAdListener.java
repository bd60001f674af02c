package app.keyboard.fontcolor;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Takes the native ad loaded for a screen: keeps it, or destroys it when the screen is already
 * gone.
 */
public class ImageNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final Activity activity;
    /** Null until an ad has loaded. */
    public NativeAd nativeAd;

    public ImageNativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        if (activity.isDestroyed()) {
            ad.destroy();
            return;
        }
        nativeAd = ad;
    }
}
