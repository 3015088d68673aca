/*
 * Runs the splash screen: it shows a progress bar, asks once for acceptance of the terms, then
 * loads configuration and cached data off the main thread and opens the main page. showAdAndTerms
 * starts the chain. An accepted or skipped terms dialog schedules the background load after 1.5
 * seconds. The load hops back to the UI thread for the banner and for the consent and interstitial
 * step. That step ends in openMainPage. The shared handler holds the delayed start, and onDestroy
 * clears it.
 */
package com.evvanor.inoorolive;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvanor.inoorolive.model.RadioModel;
import com.evvanor.inoorolive.model.UIConfigModel;
import com.evvanor.inoorolive.ypylibs.activity.YPYSplashActivity;
import com.radioactivate.airplay.inooroke.R;

import java.io.File;

import unnamed.ActionCallback;
import unnamed.ActivitySplashBinding;
import unnamed.AdmobAdsProvider;
import unnamed.AdsProvider;
import unnamed.AppExecutors;
import unnamed.ApplicationUtils;
import unnamed.ConsentManager;
import unnamed.FacebookAdsProvider;
import unnamed.LogUtils;
import unnamed.RadioConstants;
import unnamed.RadioDataManager;
import unnamed.RadioSettings;
import unnamed.StorageUtils;

public class XRadioSplashActivity extends YPYSplashActivity<ActivitySplashBinding> implements RadioConstants {

    /**
     * Delays the background load and is passed to the consent check; its pending posts are dropped
     * in onDestroy.
     */
    private final Handler  handler     = new Handler();
    /**
     * Shared data source fetched in onCreate; every later step reads configuration and radio
     * models from it, so none may run before onCreate.
     */
    private RadioDataManager splashHelper;
    // Cleared once the user accepts the terms dialog in this session.
    private boolean        canProceed  = true;

    /**
     * Runs on a background executor, so UI work is posted with runOnUiThread. Configuration is
     * read before the banner is set up, and cached data is read only when storage permissions are
     * held.
     */
    private void loadInBackground() {
        splashHelper.readConfigure(this);
        runOnUiThread(this::loadBanner);
        if (hasPermissions(getRequiredPermissions())) {
            splashHelper.readCachedData(this);
        }
        runOnUiThread(this::showInterstitialOrProceed);
    }

    private void startBackgroundLoad() {
        AppExecutors.getInstance().getBackgroundExecutor().execute(this::loadInBackground);
    }

    /**
     * Consent is checked only when permissions are held; otherwise proceedToApp runs at once.
     */
    private void showInterstitialOrProceed() {
        if (hasPermissions(getRequiredPermissions())) {
            ConsentManager.getInstance().checkConsent(this, handler, this::proceedToMain);
        } else {
            proceedToApp(canProceed);
        }
    }

    private void proceedToMain() {
        proceedToApp(canProceed);
    }

    /**
     * Hides the progress bar and starts the main page, then finishes so back does not return here.
     * Exceptions are printed and the splash stays open.
     */
    private void openMainPage() {
        try {
            viewBinding.progressBar.hide();
            viewBinding.progressBar.setVisibility(View.INVISIBLE);
            startActivity(new Intent(this, XMainpageActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        setBannerLayout(viewBinding.layoutAds);
        setUpBanner();
    }

    /**
     * Posted on the handler rather than run at once, so onDestroy can still cancel it during the
     * 1.5 second wait.
     */
    private void scheduleBackgroundLoad() {
        this.handler.postDelayed(this::startBackgroundLoad, 1500L);
    }

    /**
     * Stores acceptance so later launches skip the dialog. It sets canProceed to false, which
     * later reaches proceedToApp and showInterstitial as false.
     */
    private void onTermsAccepted(ActionCallback termsAcceptListener, MaterialDialog dialog, DialogAction which) {
        RadioSettings.setTermAccepted(this, true);
        this.canProceed = false;
        if (termsAcceptListener != null) {
            termsAcceptListener.onAction();
        }
    }

    /**
     * Declining releases the consent manager and closes the splash without calling the listener,
     * so no data is loaded.
     */
    private void onTermsDeclined(MaterialDialog dialog, DialogAction which) {
        onDestroyData();
        finish();
    }

    /**
     * Calls the listener at once when terms were already accepted or either link is empty;
     * otherwise it shows a dialog that calls the listener only on agree.
     */
    public void showTermsDialog(ActionCallback termsAcceptListener) {
        if (RadioSettings.isTermAccepted(this)
                || TextUtils.isEmpty("http://station.example/admin_panel/term_of_use.php")
                || TextUtils.isEmpty("http://station.example/admin_panel/privacy_policy.php")) {
            if (termsAcceptListener != null) {
                termsAcceptListener.onAction();
            }
            return;
        }
        try {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_term_of_condition, null);
            TextView textView = view.findViewById(R.id.tv_term_info);
            // The format string gets the app name and the two links; the result is parsed as HTML
            // so the links become spans that LinkMovementMethod makes clickable.
            String termsText = String.format(getString(R.string.format_term_and_conditional),
                    getString(R.string.app_name),
                    "http://station.example/admin_panel/term_of_use.php",
                    "http://station.example/admin_panel/privacy_policy.php");
            // From Android N the two-argument fromHtml is used with flag 0, the legacy mode; older
            // versions only have the one-argument form.
            textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(termsText, 0) : Html.fromHtml(termsText));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_term_of_use,
                    R.string.title_agree, R.string.title_no);
            // Not cancelable, so touching outside cannot dismiss the dialog without an answer.
            builder.cancelable(false);
            builder.titleGravity(GravityEnum.CENTER);
            builder.customView(view, true);
            if (ApplicationUtils.isRtl()) {
                textView.setGravity(Gravity.END);
            }
            builder.onPositive((dialog, which) -> onTermsAccepted(termsAcceptListener, dialog, which));
            builder.onNegative((dialog, which) -> onTermsDeclined(dialog, which));
            // Swallow the back key so the dialog can only be answered with its buttons.
            builder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Loading goes on, but the terms are asked again on the next launch.
            if (termsAcceptListener != null) {
                termsAcceptListener.onAction();
            }
        }
    }

    @Override
    public AdsProvider createAdView() {
        // Returns null, meaning no ads, until the configuration model is loaded or when ad_type is
        // neither admob nor facebook, compared case-insensitively.
        if (splashHelper.getConfigureModel() != null) {
            String banner_id       = getString(R.string.banner_id);
            String interstitial_id = getString(R.string.interstitial_id);
            String publisher_id    = getString(R.string.publisher_id);
            String ad_type         = getString(R.string.ad_type);
            if (ad_type.equalsIgnoreCase("admob")) {
                AdmobAdsProvider admobAdApi = new AdmobAdsProvider(this, banner_id, interstitial_id, "");
                admobAdApi.init();
                // Consent is set up only for AdMob with a publisher id and at least one unit id,
                // e.g. a banner id with an empty interstitial id still qualifies.
                if (!TextUtils.isEmpty(publisher_id)
                        && (!TextUtils.isEmpty(banner_id) || !TextUtils.isEmpty(interstitial_id))) {
                    ConsentManager.getInstance().init(publisher_id,
                            "http://station.example/admin_panel/privacy_policy.php", "");
                }
                return admobAdApi;
            } else if (ad_type.equalsIgnoreCase("facebook")) {
                return new FacebookAdsProvider(this, banner_id, interstitial_id, "");
            }
        }
        return null;
    }

    @Override
    public File getConfigFile() {
        return splashHelper.getConfigFile(getApplicationContext());
    }

    @Override
    public String[] getRequiredPermissions() {
        // Under scoped storage no runtime permissions are requested, so null is returned and
        // hasPermissions treats the check as passed.
        return StorageUtils.isScopedStorage() ? null : RadioConstants.REQUIRED_PERMISSIONS;
    }

    @Override
    public void showAdAndTerms() {
        // The progress bar is shown before the dialog and stays up until openMainPage hides it.
        viewBinding.progressBar.setVisibility(View.VISIBLE);
        viewBinding.progressBar.show();
        showTermsDialog(this::scheduleBackgroundLoad);
    }

    @Override
    protected ActivitySplashBinding createBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    /**
     * In single radio mode with no radio model it stops on an error, chosen by connectivity: a
     * single-radio error when online, a connect-to-play message when offline.
     */
    public void proceedToApp(boolean canProceed) {
        boolean isSingleRadio = this.splashHelper.isSingleRadioMode();
        RadioModel defaultRadio = this.splashHelper.getSingleRadioModel();
        if (isSingleRadio && defaultRadio == null) {
            showErrorMessage(ApplicationUtils.isOnline(this)
                    ? R.string.info_single_radio_error
                    : R.string.info_connect_to_play);
        } else {
            UIConfigModel uiConfigModel = splashHelper.getUiConfigModel();
            boolean isMultiApp = uiConfigModel != null && uiConfigModel.isMultiApp();
            // In multi-app mode the flag also needs permissions: canProceed true but permissions
            // missing gives false. The non-short-circuit & still evaluates the permission check.
            showInterstitial(isMultiApp
                            ? canProceed & hasPermissions(getRequiredPermissions())
                            : canProceed,
                    this::openMainPage);
        }
    }

    public boolean hasPermissions(String[] permissions) {
        // Under scoped storage this always returns true, whatever array is passed, including null.
        return !StorageUtils.isScopedStorage() ? ApplicationUtils.isAllPermissionsGranted(this, permissions) : true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        LogUtils.setDebug(false);
        this.splashHelper = RadioDataManager.getInstance(getApplicationContext());
        setBannerLayout(this.viewBinding.layoutAds);
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed background load and any other pending posts so they cannot run on a
        // destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyData() {
        super.onDestroyData();
        ConsentManager.getInstance().onDestroy();
    }
}
