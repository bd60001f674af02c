package app.keyboard.fontcolor;

import android.app.Activity;

/**
 * The Themes screen's back arrow: closes the screen it was given.
 */
public class ChangeBackgroundBackListener extends FontsBackListener {

    public ChangeBackgroundBackListener(Activity activity) {
        super(activity);
    }
}
