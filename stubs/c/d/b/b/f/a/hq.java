/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the loader's state; made bare, it is the fallback loader, which has no ad listener.
 */
package c.d.b.b.f.a;

public class hq {

    public em adListener;
}
