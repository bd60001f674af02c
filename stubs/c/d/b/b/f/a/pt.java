/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the native-ad options; no ad is ever served, so nothing reads them.
 */
package c.d.b.b.f.a;

public class pt {

    public pt(int version, boolean returnUrlsForImages, int imageOrientation, boolean multipleImages,
              int adChoicesPlacement, Object videoOptions, boolean customMute, int mediaAspectRatio) {
    }
}
