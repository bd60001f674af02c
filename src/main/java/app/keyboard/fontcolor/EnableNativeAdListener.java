package app.keyboard.fontcolor;

import android.app.Activity;

/**
 * Takes the native ad loaded for the onboarding screen, as the Photo screen's listener does.
 */
public class EnableNativeAdListener extends ImageNativeAdListener {

    public EnableNativeAdListener(Activity activity) {
        super(activity);
    }
}
