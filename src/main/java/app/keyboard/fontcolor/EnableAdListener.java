package app.keyboard.fontcolor;

import android.app.Activity;

/**
 * The onboarding screen's ad listener: logs a failed load, as the Photo screen's does.
 */
public class EnableAdListener extends ImageAdListener {

    public EnableAdListener(Activity activity) {
        super(activity);
    }
}
