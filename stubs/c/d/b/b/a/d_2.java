/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the ad loader, holding its context, its request maker and the loader it sends requests to.
 */
package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.f.a.gq;
import c.d.b.b.f.a.lm;

public class d_2 {

    public final lm a;
    public final Context b;
    public final gq c_4;

    public d_2(Context context, gq loader, lm requestMaker) {
        b = context;
        c_4 = loader;
        a = requestMaker;
    }
}
