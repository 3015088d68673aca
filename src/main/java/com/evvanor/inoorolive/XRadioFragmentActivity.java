/*
 * Abstract base for the radio screens. onCreate sets up the window, inflates the subclass's
 * binding, takes the shared RadioDataManager, sets up ads, restores state and then calls
 * startLoading. When radio data is not yet in memory, it is loaded on a background executor behind
 * a progress dialog. The UI is then rebuilt on the UI thread. Otherwise the rebuild happens
 * immediately. Subclasses supply createBinding, which is called once, and initViews, which runs on
 * every reloadUi. The class also holds shared helpers for sharing, rating, the sleep timer dialog,
 * commands to the stream service and favourites.
 */
package com.evvanor.inoorolive;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvanor.inoorolive.fragment.XRadioListFragment;
import com.evvanor.inoorolive.model.RadioModel;
import com.evvanor.inoorolive.stream.service.YPYStreamService;
import com.evvanor.inoorolive.ypylibs.activity.YPYFragmentActivity;
import com.radioactivate.airplay.inooroke.R;
import com.triggertrap.seekarc.SeekArc;

import hotchemi.android.rate.AppRate;
import unnamed.AdmobAdsProvider;
import unnamed.AdsProvider;
import unnamed.AppExecutors;
import unnamed.ApplicationUtils;
import unnamed.BaseModel;
import unnamed.FacebookAdsProvider;
import unnamed.IntentUtils;
import unnamed.LayoutBinding;
import unnamed.PlayerManager;
import unnamed.RadioConstants;
import unnamed.RadioDataManager;
import unnamed.RadioSettings;
import unnamed.ResourceManager;

public abstract class XRadioFragmentActivity<T extends LayoutBinding> extends YPYFragmentActivity implements RadioConstants {

    public RadioDataManager dataManager;
    /**
     * Keeps the bundle passed to onCreate, which may be null on a fresh start.
     */
    public Bundle savedState;
    /**
     * Set in onPause and cleared in onResume, so onResumeAfterPause fires only when returning from
     * a pause and not on the first resume.
     */
    public boolean paused;
    protected T binding;

    protected abstract void initViews();

    protected abstract T createBinding();

    protected void initWindow() {
        setUpWindow(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so the window is configured before the superclass does its
        // own setup.
        initWindow();

        super.onCreate(savedInstanceState);

        binding = createBinding();
        setContentView(binding.getRoot());
        dataManager = RadioDataManager.getInstance(this.getApplicationContext());
        savedState = savedInstanceState;

        // createAds returns null while radio data is absent, so the provider depends on whether
        // data was already loaded at this point.
        initAds();

        restoreState(savedInstanceState);

        startLoading();
    }

    public void startLoading() {
        // A null radio data object is the only trigger for the background load; loaded data goes
        // straight to reloadUi and onDataReady.
        if (dataManager.getRadioData() == null) {
            showProgressDialog();
            AppExecutors.getInstance().getBackgroundExecutor().execute(this::loadDataInBackground);
        } else {
            reloadUi();
            onDataReady();
        }
    }

    private void loadDataInBackground() {
        dataManager.loadRadioData(this);

        // Loading happens off the main thread; the result is handed back to the UI thread because
        // finishInit touches views and dialogs.
        runOnUiThread(this::finishInit);
    }

    private void finishInit() {
        dismissProgressDialog();
        reloadUi();
        onDataReady();
    }

    /**
     * Hours wrap at 24 and are omitted when zero. For example, 3,725,000 ms gives 5 s, 2 min and 1
     * h, so "01:02:05". 125,000 ms gives "02:05", and 90,000,000 ms (25 h) gives "01:00:00".
     * Returns null only if formatting throws.
     */
    public String formatDuration(long milliseconds) {
        try {
            long secondsInt = (milliseconds / 1000) % 60;
            long minutesInt = (milliseconds / (1000 * 60)) % 60;
            long hoursInt = (milliseconds / (1000 * 60 * 60)) % 24;

            String result;
            if (hoursInt > 0) {
                result = String.format("%02d:%02d:%02d", hoursInt, minutesInt, secondsInt);
            } else {
                result = String.format("%02d:%02d", minutesInt, secondsInt);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * initViews is called on every reload, not just once. A banner is requested immediately when
     * online, and requested again if the consent callback reports true. A false result goes to the
     * onAdsUnavailable hook, which does nothing by default.
     */
    public void reloadUi() {
        initViews();
        setUpLayout();
        setUpLayoutMode(false);
        showAdsLayout();
        if (ApplicationUtils.isOnline(this)){
            loadBannerAd();
        }

        checkAdsConsent(show -> {
            if (show) {
                showAdsLayout();
                loadBannerAd();
            } else {
                onAdsUnavailable();
            }
        });
    }

    public void onAdsUnavailable() {
    }

    public void showAdsLayout() {
        setUpBannerLayout(R.id.layout_ads, true);
    }

    /**
     * Does nothing when no provider was created.
     */
    public void loadBannerAd() {
        if (adsProvider != null) {
            adsProvider.loadBanner();
        }
    }

    public void openUrl(String radioName, String dataUrl) {
        IntentUtils.openUrl(this, dataUrl);
    }

    public void stopSleepTimer() {
        try {
            // A sleep time of 0 means the timer is off, matching the dialog's "off" label at
            // progress 0.
            RadioSettings.setSleepTime(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad_type string resource picks the provider, case-insensitively. The AdMob provider is
     * initialised here; the Facebook provider is returned without an init call. Any other value,
     * or missing radio data, yields null.
     */
    @Override
    public AdsProvider createAds() {
        if (dataManager.getRadioData() != null) {
            String bannerId = getString(R.string.banner_id);
            String interId = getString(R.string.interstitial_id);
            String adType = getString(R.string.ad_type);

            if (adType.equalsIgnoreCase("admob")) {
                AdmobAdsProvider ad = new AdmobAdsProvider(this, bannerId, interId, "");
                ad.init();
                return ad;
            } else if (adType.equalsIgnoreCase("facebook")) {
                return new FacebookAdsProvider(this, bannerId, interId, "");
            }
        }
        return null;
    }

    /**
     * Null or empty text shares nothing. Otherwise a newline is added, followed by a formatted
     * line with the app name and a store link built from the package name.
     */
    public void shareText(String text) {
        if (!TextUtils.isEmpty(text)) {
            String content = text + "\n";
            content += String.format(getString(R.string.info_content_share), getString(R.string.app_name),
                String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
            IntentUtils.shareText(this, content);
        }
    }

    public void shareModel(RadioModel model) {
        if (model != null) {
            shareText(model.getShareStr());
        }
    }

    /**
     * Skipped entirely once the rated flag is set. AppRate is configured for zero install days and
     * three launches, and monitor records the current launch. The dialog appears only when those
     * conditions are met.
     */
    public void showRateDialog() {
        if (!RadioSettings.isRated(this)) {
            AppRate rate = AppRate.with(this);
            rate.setInstallDays(0);
            rate.setLaunchTimes(3);
            rate.setRemindInterval(1);
            rate.setShowLaterButton(true);
            rate.setShowNeverButton(false);
            rate.setDebug(false);
            rate.setOnClickButtonListener(this::handleRateResult);
            rate.monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }

    /**
     * Only the positive button stores the rated flag and opens the store page. Other buttons leave
     * the flag unset, so the prompt can appear again.
     */
    private void handleRateResult(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            RadioSettings.setRated(this, true);
            String rateUrl = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            IntentUtils.openUrl(this, rateUrl);
        }
    }

    public void showSleepDialog() {

        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_sleep_time, null);
            TextView tv_info = view.findViewById(R.id.tv_info);
            if (RadioSettings.getSleepTime(this) > 0) {
                tv_info.setText(String.format(getString(R.string.format_minutes), String.valueOf(RadioSettings.getSleepTime(this))));
            } else {
                tv_info.setText(R.string.title_off);
            }
            SeekArc seekArc = view.findViewById(R.id.seek_sleep);
            seekArc.setProgressColor(getResources().getColor(R.color.colorAccent));
            seekArc.setArcColor(getResources().getColor(R.color.dialog_color_secondary_text));
            // Each arc step is five minutes, so the 24-step maximum allows up to 120 minutes.
            seekArc.setMax(24);
            seekArc.setProgressWidth(getResources().getDimensionPixelOffset(R.dimen.tiny_margin));
            // each step of the arc is five minutes
            seekArc.setProgress(RadioSettings.getSleepTime(this) / 5);
            seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekArc seekArc) {

                }

                @Override
                public void onStopTrackingTouch(SeekArc seekArc) {

                }

                @Override
                public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                    try {
                        // Each move is saved immediately. For example, dragging to step 6 stores
                        // 30 minutes, which the label then reads back.
                        RadioSettings.setSleepTime(XRadioFragmentActivity.this, progress * 5);
                        if (progress == 0) {
                            tv_info.setText(R.string.title_off);
                        } else {
                            tv_info.setText(String.format(getString(R.string.format_minutes), String.valueOf(RadioSettings.getSleepTime(XRadioFragmentActivity.this))));
                        }
                        // The stream service is told to refresh its sleep timer only while
                        // playback is active.
                        if (PlayerManager.getInstance().isActive()) {
                            sendServiceAction(".action.ACTION_UPDATE_SLEEP_MODE");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            MaterialDialog.Builder builder = createDialogBuilder(R.string.title_sleep_mode, R.string.title_done, 0);
            builder.customView(view, false);
            // The positive button only closes the dialog, because each change was already saved as
            // the arc moved.
            builder.onPositive((dialog, which) -> {
            });
            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return PlayerManager.getInstance().isActive();
    }

    /**
     * The action is the runtime package name followed by the given suffix, for example
     * "<package>.action.ACTION_UPDATE_SLEEP_MODE". A failing startService is logged and ignored.
     */
    public void sendServiceAction(String action) {
        try {
            Intent intent = new Intent(this, YPYStreamService.class);
            intent.setAction(getPackageName() + action);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            onResumeAfterPause();
        }
    }

    public void onResumeAfterPause() {
    }

    @Override
    public void onDestroyData() {
        // After the superclass cleanup, the shared data manager and resource manager are released,
        // so the next screen will reload radio data.
        super.onDestroyData();
        dataManager.release();
        ResourceManager.getInstance().release();
    }

    /**
     * A null model is ignored. The add or remove runs on the background executor, and an exception
     * from submitting the task is only logged.
     */
    public void setFavoriteAsync(BaseModel model, int groupId, boolean isFav) {
        if (model != null) {
            try {
                AppExecutors.getInstance().getBackgroundExecutor().execute(() -> applyFavorite(isFav, groupId, model));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A removal updates the model and the fragments only if removeModel reports success. An
     * addition stores a clone marked as favourite rather than the model itself, and does nothing
     * if cloning returns null.
     */
    private void applyFavorite(boolean fav, int groupId, BaseModel model) {
        if (!fav) {
            if (dataManager.removeModel(groupId, model)) {
                model.setFavorite(false);
                updateFragmentFavorite(groupId, model.getId(), false);
            }
        } else {
            BaseModel childItem = model.cloneObject();
            if (childItem != null) {
                childItem.setFavorite(true);
                dataManager.addModel(groupId, childItem);

                model.setFavorite(true);
                updateFragmentFavorite(groupId, model.getId(), true);
            }
        }
    }

    /**
     * fragmentList comes from the superclass. Only XRadioListFragment entries are told about the
     * change, and a null or empty list is skipped.
     */
    public void updateFragmentFavorite(int groupId, long channelId, boolean fav) {
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof XRadioListFragment) {
                    ((XRadioListFragment) fragment).updateFavorite(channelId, fav);
                }
            }
        }
    }
}
