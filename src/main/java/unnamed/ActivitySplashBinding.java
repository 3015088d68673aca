/*
 * Inflates activity_splash unattached and keeps its progress bar and ads layout, each looked up
 * once; the private constructor leaves inflate as the only way in.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.radioactivate.airplay.inooroke.R;

/**
 * The views of activity_splash.
 */
public final class ActivitySplashBinding implements LayoutBinding {
    private final View root;
    public final ContentLoadingProgressBar progressBar;
    public final LinearLayout layoutAds;

    private ActivitySplashBinding(View root) {
        this.root = root;
        progressBar = root.findViewById(R.id.progress_bar);
        layoutAds = root.findViewById(R.id.layout_ads);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // No parent and no attach; the caller sets the root as the content.
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
