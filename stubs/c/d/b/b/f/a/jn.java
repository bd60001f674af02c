/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the one instance that holds the client factory.
 */
package c.d.b.b.f.a;

public class jn {

    public static final jn a = new jn();

    public final hn c = new hn();
}
