package app.keyboard.fontcolor;

/**
 * One theme image of the Themes screen: a bundled drawable, a file in the themes folder, or a
 * file on the server.
 */
public class FlagItem {

    /** The bundled drawable, when imagePath is null. */
    public int imageResId;
    /** The image file in the themes folder. */
    public String imagePath;
    /** The file name on the server. */
    public String fileName;
}
