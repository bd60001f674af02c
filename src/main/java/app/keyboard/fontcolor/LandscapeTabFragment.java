package app.keyboard.fontcolor;

/**
 * The portrait tab for the landscape keyboard: the cropper with ORIENTATION 1, its own saved path,
 * result extra and temp file.
 */
public class LandscapeTabFragment extends PortraitTabFragment {

    public LandscapeTabFragment() {
        pathKey = "background_landscape";
        resultExtra = "PATH_LANDSCAPE";
        tempName = "photo_landscape.jpg";
        orientation = 1;
    }
}
