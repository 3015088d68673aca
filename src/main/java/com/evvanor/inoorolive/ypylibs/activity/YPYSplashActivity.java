/*
 * Runs the screens that come before the main ones. onCreate sets the window, inflates the
 * subclass's binding, applies RTL and starts the subclass's flow through showAdAndTerms. The flow
 * may call startGrantPermission, which makes the cache folder and calls onInitData once all
 * permissions are granted. The ads provider is made lazily by setUpBanner and serves the banner
 * and interstitials until onDestroyData releases it.
 */
package com.evvanor.inoorolive.ypylibs.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import unnamed.AdsProvider;
import unnamed.ApplicationUtils;
import unnamed.LayoutBinding;

/**
 * Base of the screens that come before the main ones: the splash and the permission screen. It
 * sets up the window and the binding, asks for the permissions, and shows the banner and
 * interstitials of the provider its subclass makes.
 */
public abstract class YPYSplashActivity<T extends LayoutBinding> extends AppCompatActivity {
    /**
     * This request code ties the permission result to this request.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    protected T viewBinding;
    protected boolean fullScreen = true;
    private AdsProvider adsProvider;
    private ViewGroup bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before any content is laid out.
        setFullScreen(fullScreen);
        super.onCreate(savedInstanceState);
        // A subclass must supply a binding by overriding createBinding or inflateBinding, because
        // its root becomes the content at once.
        viewBinding = createBinding();
        setContentView(viewBinding.getRoot());
        if (ApplicationUtils.isRtl()) {
            setUpRtlLayout();
        }
        showAdAndTerms();
    }

    protected T createBinding() {
        return inflateBinding();
    }

    protected T inflateBinding() {
        return null;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** With the status bar shown, the screen is not full-screen. */
    public void setUpWindow(boolean showStatusBar) {
        // showStatusBar true clears full screen; false sets it.
        setFullScreen(!showStatusBar);
    }

    public void setUpRtlLayout() {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /** The start of the screen's flow, once its views are set. */
    public void showAdAndTerms() {
    }

    public String[] getRequiredPermissions() {
        return null;
    }

    public String[] getListPermissions() {
        return getRequiredPermissions();
    }

    public File getConfigFile() {
        return null;
    }

    /** The folder the app caches its data in: by default the configuration file's. */
    public File getDirectoryCached() {
        File configFile = getConfigFile();
        // Null when there is no configuration file, and then no folder is made.
        return configFile != null ? configFile.getParentFile() : null;
    }

    public void onInitData() {
    }

    public void onPermissionRequested() {
    }

    public void startGrantPermission() {
        String[] permissions = getListPermissions();
        // If the permissions are already granted, the dialog is skipped and the flow goes straight
        // to the data.
        if (ApplicationUtils.isAllPermissionsGranted(this, permissions)) {
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Called after every answer, granted or not.
            onPermissionRequested();
            for (int result : grantResults) {
                // A single denied permission stops here, and onInitData is not called.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            onPermissionsGranted();
        }
    }

    private void onPermissionsGranted() {
        File directory = getDirectoryCached();
        if (directory != null) {
            // The folder is made before onInitData so the data can be written into it.
            directory.mkdirs();
        }
        onInitData();
    }

    public void setBannerLayout(ViewGroup bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    public AdsProvider createAdView() {
        return null;
    }

    public void setUpBanner() {
        if (adsProvider == null) {
            // Made once and kept for later calls until onDestroyData releases it.
            adsProvider = createAdView();
        }
        if (adsProvider != null) {
            // Uses the layout that setBannerLayout last set, so that call comes first.
            adsProvider.setBannerLayout(bannerLayout);
            adsProvider.loadBanner();
        }
    }

    /** Shows a loaded interstitial when asked to, then runs the continuation. */
    public void showInterstitial(boolean show, Runnable continuation) {
        if (show && adsProvider != null) {
            // The continuation is passed to the provider instead of being run here.
            adsProvider.showInterstitial(continuation);
        } else {
            continuation.run();
        }
    }

    public MaterialDialog.Builder createBasicDialogBuilder(int title, int positive, int negative) {
        return new MaterialDialog.Builder(this).title(title).positiveText(positive).negativeText(negative);
    }

    public void showErrorMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void onDestroyData() {
        if (adsProvider != null) {
            adsProvider.release();
            adsProvider = null;
        }
    }

    public void onBackKeyPressed() {
        // Ads are released before the screen closes.
        onDestroyData();
        finish();
    }
}
