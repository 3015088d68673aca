package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network's banner and interstitial for a screen. The banner goes into the container the
 * screen gives; an interstitial is shown only once one has loaded.
 */
public abstract class AdsProvider {
    protected final Activity activity;
    protected final String bannerId;
    protected final String interstitialId;
    private ViewGroup bannerLayout;

    public AdsProvider(Activity activity, String bannerId, String interstitialId) {
        this.activity = activity;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
    }

    /** Starts loading the first interstitial. */
    public void init() {
        // With no interstitial id nothing loads. showInterstitial then only runs the continuation.
        if (!TextUtils.isEmpty(interstitialId)) {
            loadInterstitial();
        }
    }

    public void setBannerLayout(ViewGroup bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    /** Puts a new banner into the banner container, in place of the one before. */
    public void loadBanner() {
        // Does nothing until a container is set, or when there is no banner id.
        if (bannerLayout != null && !TextUtils.isEmpty(bannerId)) {
            // Emptying the container first keeps one banner in it at a time.
            bannerLayout.removeAllViews();
            bannerLayout.addView(createBanner());
        }
    }

    /** Shows the interstitial if one is loaded, loads the next, then runs the continuation. */
    public void showInterstitial(Runnable continuation) {
        // Order: show what is loaded, then load the next one. The continuation runs at once,
        // whether or not an ad was shown, and does not wait for the ad to close.
        showLoadedInterstitial();
        init();
        continuation.run();
    }

    /**
     * After this, loadBanner does nothing until setBannerLayout is called again.
     */
    public void release() {
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
            bannerLayout = null;
        }
    }

    /** A banner view that has started loading. */
    protected abstract View createBanner();

    protected abstract void loadInterstitial();

    /** Shows the loaded interstitial, if there is one. */
    protected abstract void showLoadedInterstitial();
}
