/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the client factory.
 */
package c.d.b.b.f.a;

public class hn {
}
