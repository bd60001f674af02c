/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the loader's builder. The service never has an ad, so no native ad ever reaches the
 * native-ad listener and the ad options are never used; only the ad listener hears of each load.
 */
package c.d.b.b.f.a;

import android.os.RemoteException;

public class ao {

    public final hq loader = new hq();

    public void O2(t40 nativeAdListener) throws RemoteException {
    }

    public void f1(em adListener) throws RemoteException {
        loader.adListener = adListener;
    }

    public void X2(pt options) throws RemoteException {
    }

    public gq b() throws RemoteException {
        return new gq(loader);
    }
}
