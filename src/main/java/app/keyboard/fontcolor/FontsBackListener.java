package app.keyboard.fontcolor;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's back arrow: closes the screen it was given.
 */
public class FontsBackListener implements View.OnClickListener {

    public final Activity activity;

    public FontsBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
