/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the request's builder, with its set of test device ids.
 */
package c.d.b.b.f.a;

import java.util.HashSet;

public class tp {

    public final HashSet<String> d = new HashSet<String>();
}
