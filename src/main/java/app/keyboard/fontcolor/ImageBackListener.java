package app.keyboard.fontcolor;

import android.app.Activity;

/**
 * The Photo screen's back arrow: closes the screen.
 */
public class ImageBackListener extends FontsBackListener {

    public ImageBackListener(Activity activity) {
        super(activity);
    }
}
