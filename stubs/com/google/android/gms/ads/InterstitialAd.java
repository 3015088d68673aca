// Stand-in for the AdMob SDK: a full-screen ad. No ad server is reachable here, so a load never
// fills: the callback hears onAdFailedToLoad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        // Fails before load returns, unlike the SDK.
        callback.onAdFailedToLoad("No fill");
    }

    public void show(Activity activity) {
    }

    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);

        void onAdFailedToLoad(String error);
    }
}
