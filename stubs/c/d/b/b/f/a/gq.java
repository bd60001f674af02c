/*
 * Stand-in for a part of the ad SDK's internal native-ad loader (the ad service is not rebuilt
 * here): the loader a request is sent to. The service never has an ad, so every request reports a
 * failure to load to the loader's ad listener.
 */
package c.d.b.b.f.a;

import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

public class gq {

    public final hq loader;

    public gq(hq loader) {
        this.loader = loader;
    }

    public void W(up request) throws RemoteException {
        if (loader.adListener != null) {
            loader.adListener.listener.onAdFailedToLoad(new LoadAdError("No ad to show."));
        }
    }
}
