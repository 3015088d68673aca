/*
 * Inflates activity_radio and looks up its views once, keeping them in final fields so callers
 * don't search the tree again. The player controls sit in the nested Controls, built from the same
 * root. Both constructors are private, so inflate is the only way to get one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.radioactivate.airplay.inooroke.R;
import com.warkiz.widget.IndicatorSeekBar;

import equalizer.EqualizerView;

/**
 * The views of activity_radio, the player's controls among them.
 */
public final class ActivityRadioBinding implements LayoutBinding {
    private final View root;
    /**
     * findViewById gives null for an id the layout lacks, so a field can be null if the layout has
     * no view with that id.
     */
    public final Toolbar toolbar;
    public final ImageView backgroundImage;
    public final View adContainer;
    public final Controls controls;

    private ActivityRadioBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.my_toolbar);
        backgroundImage = root.findViewById(R.id.background_image);
        adContainer = root.findViewById(R.id.ad_container);
        // Controls searches the whole root, not a sub-view.
        controls = new Controls(root);
    }

    public static ActivityRadioBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds the root itself, as
        // YPYSplashActivity does with setContentView.
        return new ActivityRadioBinding(inflater.inflate(R.layout.activity_radio, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Groups the player's controls: cover, play button, social and share buttons, volume bar,
     * loading and buffering indicators, equalizer and title texts.
     */
    public static final class Controls {
        public final ImageView coverImage;
        public final View fullBgLayout;
        public final ImageButton playButton;
        public final View facebookButton;
        public final View instagramButton;
        public final View twitterButton;
        public final View websiteButton;
        public final View shareButton;
        /**
         * These icons are separate views from the buttons that carry the same links.
         */
        public final View facebookIcon;
        public final View twitterIcon;
        public final View websiteIcon;
        public final View instagramIcon;
        public final TextView timeText;
        public final IndicatorSeekBar volumeSeekBar;
        public final View playingIndicator;
        public final TextView bufferingText;
        public final ContentLoadingProgressBar loadingSpinner;
        public final EqualizerView equalizerView;
        public final TextView titleText;
        public final TextView subtitleText;
        public final View coverLeft;
        public final View coverRight;

        private Controls(View root) {
            coverImage = root.findViewById(R.id.cover_image);
            fullBgLayout = root.findViewById(R.id.full_bg_layout);
            // Several ids differ from their field names, such as fb_play here and my_toolbar
            // above, so look ids up here rather than by field name.
            playButton = root.findViewById(R.id.fb_play);
            facebookButton = root.findViewById(R.id.btn_facebook);
            instagramButton = root.findViewById(R.id.btn_instagram);
            twitterButton = root.findViewById(R.id.btn_twitter);
            websiteButton = root.findViewById(R.id.btn_website);
            shareButton = root.findViewById(R.id.btn_share);
            facebookIcon = root.findViewById(R.id.img_facebook);
            twitterIcon = root.findViewById(R.id.img_twitter);
            websiteIcon = root.findViewById(R.id.img_website);
            instagramIcon = root.findViewById(R.id.img_instagram);
            timeText = root.findViewById(R.id.time_text);
            volumeSeekBar = root.findViewById(R.id.volume_seek_bar);
            playingIndicator = root.findViewById(R.id.playing_indicator);
            bufferingText = root.findViewById(R.id.buffering_text);
            loadingSpinner = root.findViewById(R.id.loading_spinner);
            equalizerView = root.findViewById(R.id.equalizer_view);
            titleText = root.findViewById(R.id.title_text);
            subtitleText = root.findViewById(R.id.subtitle_text);
            coverLeft = root.findViewById(R.id.cover_left);
            coverRight = root.findViewById(R.id.cover_right);
        }
    }
}
