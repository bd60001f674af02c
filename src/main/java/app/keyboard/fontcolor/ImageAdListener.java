package app.keyboard.fontcolor;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The ad listener of the native-ad loader that a screen builds: logs a failed load.
 */
public class ImageAdListener extends AdListener {

    public final Activity activity;

    public ImageAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d(getClass().getSimpleName(), activity.getLocalClassName() + ": " + error.getMessage());
    }
}
