/*
 * Serves Audience Network banners and interstitials through the base provider. The constructor
 * initialises the network and registers a test device when one is given. It then starts the first
 * interstitial load itself. Each load replaces the held ad with a new object, and an ad is shown
 * only after it reports being loaded.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

public class FacebookAdsProvider extends AdsProvider {
    private InterstitialAd interstitialAd;

    public FacebookAdsProvider(Activity activity, String bannerId, String interstitialId, String testDevice) {
        super(activity, bannerId, interstitialId);
        AudienceNetworkAds.initialize(activity);
        if (!TextUtils.isEmpty(testDevice)) {
            AdSettings.addTestDevice(testDevice);
        }
        // The screens that make this provider do not call init(), so it preloads here.
        init();
    }

    @Override
    protected View createBanner() {
        AdView adView = new AdView(activity, bannerId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }

    @Override
    protected void loadInterstitial() {
        interstitialAd = new InterstitialAd(activity, interstitialId);
        interstitialAd.loadAd();
    }

    @Override
    protected void showLoadedInterstitial() {
        // An ad that is still loading is skipped, not shown; showInterstitial then replaces it
        // with a fresh load.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
