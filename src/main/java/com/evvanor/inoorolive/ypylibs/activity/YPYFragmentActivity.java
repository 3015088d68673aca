/*
 * Gives the main screens shared helpers: window flags, an action bar built from a toolbar, the
 * list of their fragments, an ads provider that subclasses create, a banner slot, a reused
 * progress dialog and toasts. The ads provider and the dialog are torn down in onDestroyData,
 * which onDestroy calls.
 */
package com.evvanor.inoorolive.ypylibs.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.function.Consumer;

import unnamed.AdsProvider;
import unnamed.ApplicationUtils;
import unnamed.ConsentManager;

/**
 * Base of the main screens: window and action bar set-up, the screen's fragments, the ads
 * provider and its banner, progress and messages.
 */
public abstract class YPYFragmentActivity extends AppCompatActivity {
    /**
     * Holds the screen's fragments; after recreation, restoreState refills it with the fragments
     * the manager has already put back.
     */
    protected final ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Set by setUpLayout, which must run before setUpLayoutMode reads it.
     */
    protected View contentView;
    protected AdsProvider adsProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    /** With the status bar shown, the screen is not full-screen. */
    public void setUpWindow(boolean showStatusBar) {
        if (showStatusBar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void initAds() {
        if (adsProvider != null) {
            // An earlier provider is released before it is replaced, so calling initAds twice
            // leaves one live provider.
            adsProvider.release();
        }
        adsProvider = createAds();
    }

    public AdsProvider createAds() {
        // Null by default, which leaves the screen without ads until a subclass overrides this.
        return null;
    }

    /** Takes back the fragments that the fragment manager restored. */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only on recreation: a fresh start has no saved state and no restored fragments.
            fragmentList.addAll(getSupportFragmentManager().getFragments());
        }
    }

    /** Called once the screen's data is loaded. */
    public void onDataReady() {
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // The dialog is made once and reused until dismissProgressDialog drops it.
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setUpLayout() {
        // The content frame's first child is the layout given to setContentView, so this must run
        // after that call.
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public void setUpLayoutMode(boolean rtl) {
        // Either the caller's flag or the app's RTL setting turns on right-to-left layout and
        // mirrorControls.
        if (rtl || ApplicationUtils.isRtl()) {
            contentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mirrorControls();
        }
    }

    public void mirrorControls() {
    }

    /** Tells whether ads may show: there is a provider and the consent check has run. */
    public void checkAdsConsent(Consumer<Boolean> callback) {
        if (adsProvider == null) {
            // With no provider the answer is false at once; otherwise true comes only when the
            // consent manager runs its completion.
            callback.accept(false);
        } else {
            ConsentManager.getInstance().checkConsent(this, handler, () -> callback.accept(true));
        }
    }

    public void setUpBannerLayout(int id, boolean show) {
        ViewGroup layout = findViewById(id);
        if (layout != null) {
            // The slot is shown or hidden even when there is no provider to fill it.
            layout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (adsProvider != null) {
                adsProvider.setBannerLayout(layout);
            }
        }
    }

    public void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public MaterialDialog.Builder createDialogBuilder(int title, int positive, int negative) {
        return new MaterialDialog.Builder(this).title(title).positiveText(positive).negativeText(negative);
    }

    public void setActionBarView(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void initActionBar() {
        // The action bar calls here need an action bar, such as the one setActionBarView sets up,
        // because getSupportActionBar returns null without one.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /** The action bar's background colour; 0 is transparent. */
    public void setActionBarStyle(int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setActionBarTitle(int resId) {
        getSupportActionBar().setTitle(resId);
    }

    public void setBackEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void releasePlayer() {
    }

    public void onDestroyData() {
        dismissProgressDialog();
        if (adsProvider != null) {
            adsProvider.release();
            adsProvider = null;
        }
    }

    @Override
    protected void onDestroy() {
        onDestroyData();
        super.onDestroy();
    }
}
