/*
 * Runs the single-station radio player screen. It ties playback controls, social links, volume and
 * cover art to one station model, and it mirrors the state reported by a playback service.
 * Commands go out through sendServiceAction and PlayerManager. State comes back as a
 * package-scoped broadcast whose KEY_ACTION extra PlayerBroadcastReceiver routes to updateCoverArt
 * or handleAction. reloadUi is the setup path: it reads configuration, requests audio focus, picks
 * uiPlayerType, registers the receiver, and then either restores the shown play state or starts
 * playback. uiPlayerType decides whether cover art is circular (2, 3, 5, 6) and whether it spins
 * while playing (3, 6).
 */
package com.evvanor.inoorolive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.ads.consent.ConsentInformation;
import com.evvanor.inoorolive.model.ConfigureModel;
import com.evvanor.inoorolive.model.RadioModel;
import com.evvanor.inoorolive.model.UIConfigModel;
import com.evvanor.inoorolive.ypylibs.imageloader.GlideImageLoader;
import com.radioactivate.airplay.inooroke.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;

import unnamed.ActivityRadioBinding;
import unnamed.ApplicationUtils;
import unnamed.CircleTransform;
import unnamed.ConsentManager;
import unnamed.IntentUtils;
import unnamed.NowPlayingInfo;
import unnamed.PlayerManager;
import unnamed.RadioDataManager;
import unnamed.RadioSettings;

public class XSingleRadioMainActivity extends XRadioFragmentActivity<ActivityRadioBinding> implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener {

    /**
     * Assigned in reloadUi. The volume helpers wrap their use of it in try/catch, so a call made
     * before reloadUi only prints a stack trace.
     */
    private AudioManager audioManager;

    /**
     * Non-null only while registered. registerPlayerReceiver checks it to avoid registering twice,
     * and onDestroy clears it after unregistering.
     */
    private PlayerBroadcastReceiver playerReceiver;
    /**
     * Copied from the UI config by applyFullBackground, with 0 when no config exists. A value of 1
     * makes the backgrounds transparent, and 0 makes reloadUi hide the ad container.
     */
    private int fullBgFlag;
    private CircleTransform circleTransform;
    /**
     * Holds the running cover rotation so it can be cancelled. stopCoverAnimation sets it back to
     * null.
     */
    private RotateAnimation coverAnimation;
    /**
     * Player layout type. It is 6 both before reloadUi reads the config and when no UI config
     * exists.
     */
    private int uiPlayerType = 6;
    /**
     * Base passed to getArtWork to resolve artwork URLs. It is null when no configuration model is
     * loaded.
     */
    public String urlEndPoint;

    @Override
    protected void initViews() {
        setActionBarView(binding.toolbar);
    }
    /**
     * With an active session the service only flips pause and resume. Otherwise startPlayback
     * builds the playlist and starts from its first station.
     */
    private void togglePlayback() {
        if (PlayerManager.getInstance().isActive()) {
            sendServiceAction(".action.ACTION_TOGGLE_PLAYBACK");
        } else {
            startPlayback();
        }
    }
    /**
     * Does nothing when no rotation exists. Dropping the reference means the next
     * startCoverRotation builds a fresh animation object.
     */
    private void stopCoverAnimation() {
        if (coverAnimation != null) {
            binding.controls.coverImage.clearAnimation();
            coverAnimation.cancel();
            coverAnimation = null;
        }
    }
    /**
     * Picks the placeholder shape with the same type test that updateCoverArt uses, so the round
     * or square default matches the loaded art.
     */
    private void resetCoverArt() {
        if (uiPlayerType == 2 ||
                uiPlayerType == 3 ||
                uiPlayerType == 5 ||
                uiPlayerType == 6) {
            binding.controls.coverImage.setImageResource(R.drawable.ic_big_circle_img_default);
        } else {
            binding.controls.coverImage.setImageResource(R.drawable.ic_big_rect_img_default);
        }
        binding.backgroundImage.setImageResource(R.drawable.background_transparent);
        binding.adContainer.setVisibility(View.GONE);
    }
    /**
     * reloadUi calls this before updateRadioInfo, so urlEndPoint is already set when the station
     * artwork URL is built.
     */
    private void initConfig() {
        ConfigureModel model = dataManager.getConfigureModel();

        initActionBar();
        setActionBarStyle(0);
        setActionBarTitle(R.string.title_home_screen);
        urlEndPoint = model != null ? model.getUrlEndPoint():null;

        // API Key
        String apiKey = model != null ? model.getApiKey() : null;

    }
    /**
     * Any failure while reading the config or touching views is printed, not thrown, and
     * fullBgFlag keeps its earlier value.
     */
    private void applyFullBackground() {
        try {
            UIConfigModel uiConfig = dataManager.getUiConfigModel();

          fullBgFlag =   uiConfig != null ? uiConfig.getIsFullBg() : 0;

            if (fullBgFlag == 1 ) {
                binding.controls.fullBgLayout.setBackgroundColor(Color.TRANSPARENT);
                if (contentView != null)
                    contentView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * All six controls share this activity's onClick, which dispatches on the view id.
     */
    private void bindControlListeners() {
        binding.controls.playButton.setOnClickListener(this);
        binding.controls.facebookButton.setOnClickListener(this);
        binding.controls.instagramButton.setOnClickListener(this);
        binding.controls.twitterButton.setOnClickListener(this);
        binding.controls.websiteButton.setOnClickListener(this);
        binding.controls.shareButton.setOnClickListener(this);
    }
    /**
     * Only types 3 and 6 rotate. Any earlier rotation is stopped first, so a single animation
     * object drives the cover.
     */
    private void startCoverRotation() {
        try {
            if (uiPlayerType == 3 ||
                    uiPlayerType == 6) {
                stopCoverAnimation();
                // Rotate six full turns around the center, starting from the first drawn frame
                coverAnimation = new RotateAnimation(0, 6 * 360f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f) {

                    // The first call of getTransformation sets this flag, so the start time is
                    // pinned only once.
                    private boolean started = false;

                    @Override
                    public boolean getTransformation(long currentTime, Transformation outTransformation) {
                        if (!started) {
                            started = true;
                            // Starting the clock at the first frame actually drawn means time
                            // spent before the view draws does not skip part of the first turn.
                            setStartTime(currentTime);
                        }
                        return super.getTransformation(currentTime, outTransformation);
                    }
                };
                // One cycle is six turns in three minutes, which is 30 seconds per turn. With 1000
                // repeats there are 1001 cycles, so 1001 × 3 minutes, about 50 hours of spinning.
                coverAnimation.setDuration(3 * 60 * 1000);
                coverAnimation.setRepeatCount(1000);
                binding.controls.coverImage.startAnimation(coverAnimation);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the titles and the station artwork. Each social icon is shown only when its URL is
     * non-empty, the same test onClick applies before opening a link.
     */
    private void updateRadioInfo() {
        try {

            RadioModel radioModel = dataManager.getSingleRadioModel();
            if (radioModel != null) {
                updateTitles();
                updateCoverArt(radioModel.getArtWork(urlEndPoint));

                final String facebookUrl = radioModel.getUrlFacebook();
                binding.controls.facebookIcon.setVisibility(TextUtils.isEmpty(facebookUrl) ? View.GONE : View.VISIBLE);

                final String twitterUrl = radioModel.getUrlTwitter();
                binding.controls.twitterIcon.setVisibility(TextUtils.isEmpty(twitterUrl) ? View.GONE : View.VISIBLE);

                final String websiteUrl = radioModel.getUrlWebsite();
                binding.controls.websiteIcon.setVisibility(TextUtils.isEmpty(websiteUrl) ? View.GONE : View.VISIBLE);

                final String instagramUrl = radioModel.getUrlInstagram();
                binding.controls.instagramIcon.setVisibility(TextUtils.isEmpty(instagramUrl) ? View.GONE : View.VISIBLE);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * A positive remaining time is shown through formatDuration. Zero or less hides the label and
     * resets its text to "00:00".
     */
    private void updateSleepTimer(long duration) {
        binding.controls.timeText.setVisibility(duration > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.controls.timeText.setText(duration > 0 ? formatDuration(duration) : "00:00");
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Lowers the music stream by one step, never below 0, so a volume of 0 stays 0. The bar moves
     * first, then the system volume. Flag 0 shows no system volume UI.
     */
    public void volumeDown() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (currentVolume < 0) currentVolume = 0;
            binding.controls.volumeSeekBar.setProgress(currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected ActivityRadioBinding createBinding() {
        return ActivityRadioBinding.inflate(getLayoutInflater());
    }
    /**
     * Raises the music stream by one step, capped at the stream maximum. For example, with a
     * maximum of 15, a current 15 becomes 16 and is clamped back to 15.
     */
    public void volumeUp() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume += 1;
            if (currentVolume >= maxVolume) currentVolume = maxVolume;
            binding.controls.volumeSeekBar.setProgress(currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Actions are compared case-insensitively, and each string matches at most one branch. value
     * is the broadcast's long extra: it is the buffering percentage for buffering and the
     * remaining time for sleep updates, and -1 when the extra was missing.
     */
    public void handleAction(String action, long value) {
        if (action.equalsIgnoreCase(".action.ACTION_LOADING")) {
            setLoading(true);
        }
        if (action.equalsIgnoreCase(".action.ACTION_DIMINISH_LOADING")) {
            setLoading(false);
        }
        if (action.equalsIgnoreCase(".action.ACTION_RESET_INFO")) {
            updateTitles();
            updateCoverArt(null);
        } else if (action.equalsIgnoreCase(".action.ACTION_BUFFERING")) {
            setLoading(false);
            showBuffering(value);
        }
        if (action.equalsIgnoreCase(".action.ACTION_COMPLETE")) {
            // onPlaybackEnded already stops the service. The cover is then reset through
            // updateCoverArt's fallback.
            onPlaybackEnded();
            updateCoverArt(null);
        } else if (action.equalsIgnoreCase(".action.ACTION_PAUSE")) {
            updatePlayState(false);
        } else if (action.equalsIgnoreCase(".action.ACTION_PLAY")) {
            updatePlayState(true);
        } else if (action.equalsIgnoreCase(".action.ACTION_STOP") ||
                action.equalsIgnoreCase(".action.ACTION_ERROR")) {
            updatePlayState(false);
            // Stop and error both reset the play state and hide the sleep label.
            binding.controls.timeText.setVisibility(View.INVISIBLE);
            if (action.equalsIgnoreCase(".action.ACTION_ERROR")) {
                // Offline errors get the connect prompt, and online errors get the generic
                // play-error message.
                showMessage(ApplicationUtils.isOnline(XSingleRadioMainActivity.this) ? R.string.info_play_error : R.string.info_connect_to_play);
            }
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_INFO")) {
            updateTitles();
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_SLEEP_MODE")) {
            updateSleepTimer(value);
        }
    }

    /**
     * An empty url falls back to the artwork of the model the player currently holds. If that is
     * also empty, the shape-matched placeholder is shown. Circular types load through
     * circleTransform with the round default.
     */
    public void updateCoverArt(String url) {
        if (TextUtils.isEmpty(url)) {
            RadioModel currentModel = PlayerManager.getInstance().getCurrentModel();
            url = currentModel != null ? currentModel.getArtWork(urlEndPoint) : null;
        }

        if (!TextUtils.isEmpty(url)) {
            if (uiPlayerType == 2 ||
                    uiPlayerType == 3 ||
                    uiPlayerType == 5 ||
                    uiPlayerType == 6) {
                GlideImageLoader.displayImage(this,
                        binding.controls.coverImage, url, circleTransform, R.drawable.ic_big_circle_img_default);
            } else {
                GlideImageLoader.displayImage(this,
                        binding.controls.coverImage, url, R.drawable.ic_big_rect_img_default);
            }
        } else {
            resetCoverArt();
        }
    }

    /**
     * Returns early when already registered, so repeated reloadUi calls do not register twice. The
     * action is prefixed with the package name.
     */
    public void registerPlayerReceiver() {

        if (playerReceiver != null)
            return;

            // Registering before playback starts in reloadUi lets this screen receive the first
            // service broadcasts.
            playerReceiver = new PlayerBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
            // Android 13 and later ask whether other apps may send to it: they may not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(playerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(playerReceiver, intentFilter);
            }
        }
    /* Detect actions from radio service to update states */
    private class PlayerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Rechecks the package-prefixed action, then reads KEY_ACTION. A cover-art update carries
         * its value as a string. Every other mode carries a long that defaults to -1 and goes to
         * handleAction. An empty mode is ignored, and exceptions are printed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    final String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals(getPackageName() + ".action.ACTION_BROADCAST_PLAYER")) {
                        String mode = intent.getStringExtra("KEY_ACTION");
                        if (!TextUtils.isEmpty(mode)) {
                            if(mode.equalsIgnoreCase(".action.ACTION_UPDATE_COVER_ART")) {
                                final String artwork = intent.getStringExtra("value");
                                updateCoverArt(artwork);
                            } else {
                                final long value = intent.getLongExtra("value", -1);
                                handleAction(mode, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

     /**
      * Both states hide the playing indicator. Loading shows the spinner, hides the buffering text
      * and stops the equalizer. Ending loading reveals the buffering text and hides the spinner
      * only if it was visible.
      */
     public void setLoading(boolean loading) {
        binding.controls.playingIndicator.setVisibility(View.INVISIBLE);
        binding.controls.bufferingText.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        if (loading) {
            binding.controls.loadingSpinner.setVisibility(View.VISIBLE);
            binding.controls.loadingSpinner.show();
            if (binding.controls.equalizerView.isAnimating()) {
                binding.controls.equalizerView.stopBars();
            }
        } else {
            // Hide the spinner
            if (binding.controls.loadingSpinner.getVisibility() == View.VISIBLE) {
                binding.controls.loadingSpinner.hide();
                binding.controls.loadingSpinner.setVisibility(View.INVISIBLE);
            }
        }
    }
     /**
      * The service is asked to play only when PlayerManager.play accepts the model. Any exception
      * sends ACTION_STOP instead.
      */
     public void playModel(RadioModel model) {
        try {
            final PlayerManager playerManager = PlayerManager.getInstance();
            if (playerManager.play(model)) {
                // Play
                sendServiceAction(".action.ACTION_PLAY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendServiceAction(".action.ACTION_STOP");
        }
    }
    /**
     * When offline, an active session is stopped and the connect prompt is shown. When online and
     * already active, nothing happens. A null or empty radio list also does nothing.
     */
    public void startPlayback() {
        if (!ApplicationUtils.isOnline(this)) {
            if (PlayerManager.getInstance().isActive()) {
                sendServiceAction(".action.ACTION_STOP");
            }
            showMessage(R.string.info_connect_to_play);
            return;
        }
        if (PlayerManager.getInstance().isActive()){
            return;
        }
        final ArrayList< RadioModel > models = dataManager.getListModels(RadioDataManager.TYPE_RADIO);
        if (models != null && models.size() > 0) {
            // ArrayList.clone is a shallow copy: the player gets its own list object but shares
            // the RadioModel instances.
            ArrayList<RadioModel> newList = (ArrayList<RadioModel>) models.clone();
            PlayerManager.getInstance().setPlaylist(newList);
            // start playing
            playModel(models.get(0));
            updateTitles();
          }
     }
    /**
     * Starts from the station name and tags, and replaces each with the now-playing title or
     * artist when that field is non-empty. Without a station model, both lines show the unknown
     * title.
     */
    public void updateTitles() {
        try {

            final RadioModel radioModel = dataManager.getSingleRadioModel();
            // Selecting the view lets a marquee-configured title scroll.
            binding.controls.titleText.setSelected(true);
            if (radioModel != null) {
                // Display track details (if available)
                String title = radioModel.getName();
                String tags = radioModel.getTags();
                NowPlayingInfo.Details info = PlayerManager.getInstance().getNowPlaying();
                if (info != null) {
                    if (!TextUtils.isEmpty(info.title))
                        title = info.title;
                    if (!TextUtils.isEmpty(info.artist))
                        tags = info.artist;
                }
                binding.controls.titleText.setText(title);
                 binding.controls.subtitleText.setText(tags);
            } else {
                binding.controls.titleText.setText(R.string.title_unknown);
                binding.controls.subtitleText.setText(R.string.title_unknown);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shows the ended title, clears the subtitle and stops the service. handleAction then resets
     * the cover.
     */
    public void onPlaybackEnded() {
        binding.controls.titleText.setText(R.string.info_radio_ended_title);
        binding.controls.subtitleText.setText("");
        sendServiceAction(".action.ACTION_STOP");
    }

    /**
     * Buffering stops the cover rotation and the equalizer. The text is updated only when value >
     * 0, so -1 or 0 leaves the previous text. A value of 45, for example, is formatted with "45%".
     */
    public void showBuffering(long value) {
        binding.controls.bufferingText.setVisibility(View.VISIBLE);
        binding.controls.playingIndicator.setVisibility(View.INVISIBLE);
        stopCoverAnimation();
        if (value > 0) {
            String text = String.format(getString(R.string.format_buffering), value + "%");
            binding.controls.bufferingText.setText(text);
        }
        if (binding.controls.equalizerView.isAnimating()) {
            binding.controls.equalizerView.stopBars();
        }
     }
    /**
     * Playing shows the pause icon and animates the equalizer. Otherwise the play icon shows and
     * the bars stop. The cover spins only for types 3 and 6.
     */
    public void updatePlayState(boolean isPlaying) {
        binding.controls.playingIndicator.setVisibility(View.VISIBLE);
        binding.controls.bufferingText.setVisibility(View.INVISIBLE);
        int resId = isPlaying ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp;
        binding.controls.playButton.setImageResource(resId);
        if (isPlaying){
            binding.controls.equalizerView.animateBars();
        }
        else
            binding.controls.equalizerView.stopBars();
        if (uiPlayerType == 3 ||
                uiPlayerType == 6) {
            if (isPlaying)
                startCoverRotation();
            else
                stopCoverAnimation();
        }  }
    /**
     * Takes the range and position from the music stream, so one bar step equals one volume step,
     * which is the unit volumeUp, volumeDown and the seek listener work in.
     */
    public void syncVolumeSeekBar() {
        try {
            int currentVolume = audioManager.getStreamVolume(
                    AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC);
            binding.controls.volumeSeekBar.setMax(maxVolume);
            binding.controls.volumeSeekBar.setProgress(currentVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens XMainpageActivity instead of the default back handling. Because super is not called,
     * this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(XSingleRadioMainActivity.this,XMainpageActivity.class);
        startActivity(intent);
    }
    /**
     * Prefers the model the player currently holds and falls back to the configured station. Link
     * buttons do nothing when their URL is empty. Share receives the model even when it is null.
     */
    @Override
    public void onClick(View v) {
        String url = null;
        RadioModel model = PlayerManager.getInstance().getCurrentModel();
        if (model == null) {
            model = dataManager.getSingleRadioModel();
        }
        String name = model != null ? model.getName() : null;
        int id = v.getId();
        if (id == R.id.fb_play) {
            togglePlayback();
        } else if (id == R.id.btn_facebook) {
            // facebook
            url = model != null ? model.getUrlFacebook() : null;
            if (!TextUtils.isEmpty(url)) {
                openUrl(name, url);
            }
        } else if (id == R.id.btn_instagram) {
            // instagram
            url = model != null ? model.getUrlInstagram() : null;
            if (!TextUtils.isEmpty(url)) {
                openUrl(name, url);
            }
        } else if (id == R.id.btn_twitter) {
            // twitter
            url = model != null ? model.getUrlTwitter() : null;
            if (!TextUtils.isEmpty(url)) {
                openUrl(name, url);
            }
        }  else if (id == R.id.btn_website) {
            // website
            url = model != null ? model.getUrlWebsite() : null;
            if (!TextUtils.isEmpty(url)) {
                openUrl(name, url);
            }
        } else if (id == R.id.btn_share) {
            shareModel(model);
        }

    }

    /**
     * Search is always hidden. The ad-settings item shows only when the consent library reports
     * the user as in the EEA or at an unknown location. An exception returns false, and then the
     * menu is not shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_main, menu);

            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_facebook).setVisible(!TextUtils.isEmpty("https://www.facebook.com/ExampleRadioFM/"));
            menu.findItem(R.id.action_insta).setVisible(!TextUtils.isEmpty("https://www.instagram.com/example_radio_fm"));
            menu.findItem(R.id.action_website).setVisible(!TextUtils.isEmpty("https://www.dailymotion.com/embed/video/x000000?queue-enable=false&autoPlay=1&mute=0"));
            menu.findItem(R.id.action_twitter).setVisible(!TextUtils.isEmpty("http://twitter.com/exampleradiofm"));
            /* Manage show/hide of Ad Setting */
            boolean visible = ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
            menu.findItem(R.id.action_setting_ads).setVisible(visible);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each id opens a link, dialog or chooser, and every path falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_sleep_mode) {
            showSleepDialog();
        } else if (id == R.id.action_rate_me) {
            IntentUtils.openUrl(this,
                    String.format("https://play.google.com/store/apps/details?id=%1$s",
                    getPackageName()));
            // Rate-me also records in settings that the user has rated.
            RadioSettings.setRated(this, true);
        } else   if (id == R.id.action_share) {
            final String storeUrl = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            // Make sure we get the string from resource
            String share = String.format(getString(R.string.info_share_app), getString(R.string.app_name), storeUrl);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, share);
            startActivity(Intent.createChooser(intent, getString(R.string.title_menu_share)));
        } else if (id == R.id.action_contact_us) {
            IntentUtils.sendEmail(this, "contact@mail.example", "", "");
        } else if (id == R.id.action_facebook) {
            openUrl(getString(R.string.title_facebook), "https://www.facebook.com/ExampleRadioFM/");
        } else   if (id == R.id.action_twitter) {
            openUrl(getString(R.string.title_twitter), "http://twitter.com/exampleradiofm");
        } else if (id == R.id.action_website) {
            openUrl(getString(R.string.title_website), "https://www.dailymotion.com/embed/video/x000000?queue-enable=false&autoPlay=1&mute=0");
        } else if (id == R.id.action_insta) {
            openUrl(getString(R.string.title_instagram), "https://www.instagram.com/example_radio_fm");
        }else  if (id == R.id.action_term_of_use) {
            // Link to company website
            openUrl(getString(R.string.title_term_of_use),
                    "http://radio.example/admin_panel/term_of_use.php");
        } else  if (id == R.id.action_privacy_policy) {
            // Link to company website
            openUrl(getString(R.string.title_privacy_policy),
                    "http://radio.example/admin_panel/privacy_policy.php");
        } else if (id == R.id.action_setting_ads) {
            // Display Ad setting
            ConsentManager.getInstance().showConsentForm(this, null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Volume keys are consumed and applied here. Media keys are forwarded as a toggle only when
     * online and isPlaying holds. Pause also requires the player not to be paused, and play
     * requires an active, paused session. Anything not handled goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUp();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDown();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (ApplicationUtils.isOnline(this)) {
                if (isPlaying() && !PlayerManager.getInstance().isPaused()) {
                    // passing it to the player
                    sendServiceAction(".action.ACTION_TOGGLE_PLAYBACK");
                    return true;
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (ApplicationUtils.isOnline(this)) {
                if (isPlaying() && (PlayerManager.getInstance().isActive() && PlayerManager.getInstance().isPaused())) {
                    // passing it to the player
                    sendServiceAction(".action.ACTION_TOGGLE_PLAYBACK");
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (ApplicationUtils.isOnline(this)) {
                if (isPlaying() ) {
                    // passing it to the player
                    sendServiceAction(".action.ACTION_TOGGLE_PLAYBACK");
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters first, so no broadcast arrives during the teardown below.
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        RadioSettings.setServiceRunning(this, false);
        stopSleepTimer();
        // A playing session is stopped through the service. Otherwise the player is released
        // directly.
        if (isPlaying()) {
            sendServiceAction(".action.ACTION_STOP");
        } else {
            PlayerManager.getInstance().release();
        }
        super.releasePlayer();
    }

    /**
     * used to destroy and clean all resources
     */
    @Override
    public void releasePlayer() {
        // Stop and release the radio player
        audioManager.abandonAudioFocus(this);
        // This is the same shutdown as onDestroy, preceded by giving up the audio focus that
        // reloadUi requested.
        RadioSettings.setServiceRunning(this, false);
        stopSleepTimer();
        if (isPlaying()) {
            sendServiceAction(".action.ACTION_STOP");
        } else {
            PlayerManager.getInstance().release();
        }
        super.releasePlayer();
    }

    @Override
    public void reloadUi() {

        super.reloadUi();
        // reloadUi is the setup path; the order of the steps below matters.
        RadioSettings.setServiceRunning(this, true);
        setBackEnabled(true);

        stopSleepTimer();
        // initConfig must run before updateRadioInfo, which needs urlEndPoint.
        initConfig();
        initAds();
        // This sets fullBgFlag, which the ad-container check further down reads.
        applyFullBackground();

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
        // A banner ad is built from the string resource id, added to the layout container and then
        // requested.
        com.facebook.ads.AdView adView;
        adView = new com.facebook.ads.AdView(this, getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.relative_adViews);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();
        // Ads

        new AdsLoader();



        // Requests permanent audio focus on the music stream, the same stream the volume controls
        // adjust.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);


        // Init rounded transform
        circleTransform = new CircleTransform();
        // This depends on fullBgFlag having been set by applyFullBackground above.
        if (fullBgFlag == 0)
            binding.adContainer.setVisibility(View.GONE);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Runs only after audioManager is assigned, so the bar matches the current stream range.
        syncVolumeSeekBar();
         // initialize UI
        bindControlListeners();
        // get types of Player UI to load
        UIConfigModel uiConfig = dataManager.getUiConfigModel();
        // Read before updateRadioInfo, so the first cover load already uses the right shape.
        uiPlayerType = uiConfig != null ? uiConfig.getUiPlayer() :
                6;

        updateRadioInfo();

        // Animate the equalizer view
        binding.controls.equalizerView.setAnimationDuration(2000);
        binding.controls.equalizerView.stopBars();
        // sets the volume listener
        binding.controls.volumeSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Only user drags change the volume. This skips the setProgress calls from
                // volumeUp, volumeDown and syncVolumeSeekBar, which have already set it.
                if (fromUserTouch) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int progress, String progressString, boolean fromUserTouch) {

            }
        });
        registerPlayerReceiver();

        // With saved state, the screen reflects the existing session; a playing but paused player
        // shows the play icon. A fresh start calls togglePlayback, which starts playback when no
        // session is active.
        if (savedState != null) {
            // Restore value of members from saved state
             if (isPlaying()) {
                updatePlayState(!PlayerManager.getInstance().isPaused());
                final NowPlayingInfo.Details details = PlayerManager.getInstance().getNowPlaying();
                 final String url = details != null ? details.artworkUrl : null;
                updateCoverArt(url);
            }
         } else {
            togglePlayback();
        }
    }

    /**
     * Conform UI with RTL layout.
     */
    @Override
    public void mirrorControls() {

        // After the base mirroring, flips the volume bar and the side cover images horizontally
        // for right-to-left layouts.
        super.mirrorControls();
        binding.controls.volumeSeekBar.setScaleX(-1);
         binding.controls.coverLeft.setScaleX(-1);
        binding.controls.coverRight.setScaleX(-1);
      }

    @Override
    public void onResumeAfterPause() {
        // Volume may have changed elsewhere while the screen was paused, so the bar is resynced.
        super.onResumeAfterPause();
        syncVolumeSeekBar();
    }

}
