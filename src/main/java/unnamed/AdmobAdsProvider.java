/*
 * Serves AdMob banners and interstitials through the base provider. A banner view starts its own
 * request when it is created. An interstitial is requested asynchronously and held in a field
 * until it is shown. The constructor does not request one, so its owner must call init() before
 * any interstitial can be ready.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdsProvider extends AdsProvider {
    private InterstitialAd interstitialAd;

    public AdmobAdsProvider(Activity activity, String bannerId, String interstitialId, String testDevice) {
        super(activity, bannerId, interstitialId);
    }

    @Override
    protected View createBanner() {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    @Override
    protected void loadInterstitial() {
        InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(),
                new InterstitialAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(String error) {
                        // A failed load leaves no ad held, so the next showInterstitial skips
                        // showing.
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void showLoadedInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Clearing the field keeps the same ad from being shown twice; showInterstitial then
            // calls init() to request the next one.
            interstitialAd = null;
        }
    }
}
