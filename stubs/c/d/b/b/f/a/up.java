/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): an ad request, built from its builder.
 */
package c.d.b.b.f.a;

public class up {

    public up(tp builder) {
    }
}
