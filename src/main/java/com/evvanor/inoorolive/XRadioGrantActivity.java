/*
 * Consent and permission splash screen with the request text, privacy and terms links, and an
 * Allow button. Allow starts the superclass's permission flow. On scoped-storage systems no
 * runtime permissions are requested. When onInitData is invoked, radio data and extra data are
 * loaded on a background thread. The multi-radio main screen then opens on the UI thread and this
 * screen finishes. The back key is routed to onBackKeyPressed and consumed.
 */
package com.evvanor.inoorolive;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.evvanor.inoorolive.ypylibs.activity.YPYSplashActivity;
import com.radioactivate.airplay.inooroke.R;

import java.io.File;

import unnamed.AppExecutors;
import unnamed.GrantLayoutBinding;
import unnamed.IntentUtils;
import unnamed.RadioConstants;
import unnamed.RadioDataManager;
import unnamed.StorageUtils;

public class XRadioGrantActivity extends YPYSplashActivity<GrantLayoutBinding> implements RadioConstants, View.OnClickListener {

    private RadioDataManager dataManager;

    /**
     * dataManager is assigned only after super.onCreate returns, so this must not be reached
     * before that point.
     */
    @Override
    public File getDirectoryCached() {
        return dataManager.getCacheFolder(getApplicationContext());
    }

    @Override
    public String[] getListPermissions() {
        // Returning null on scoped storage means no runtime permissions are requested.
        if (!StorageUtils.isScopedStorage()) {
            return PERMISSIONS;
        }
        return null;
    }

    @Override
    public void onInitData() {
        startInitTask();
    }

    @Override
    public void onPermissionRequested() {
    }

    @Override
    protected GrantLayoutBinding inflateBinding() {
        return GrantLayoutBinding.inflate(getLayoutInflater());
    }

    private void startInitTask() {
        // load the data in the background, then open the main screen
        AppExecutors.getInstance().getBackgroundExecutor().execute(this::initAndNavigate);
    }

    /**
     * Radio data loads before extra data. Navigation waits for both and is posted to the UI thread
     * because it starts an activity.
     */
    private void initAndNavigate() {
        dataManager.loadRadioData(this);
        dataManager.loadExtraData(this);

        runOnUiThread(this::openMainActivity);
    }

    public void openMainActivity(){
        try {
            // finish removes this screen, so back from the main screen does not return to the
            // permission request.
            startActivity(new Intent(this, XMultiRadioMainActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_policy) {
            IntentUtils.openUrl(this, "http://radio.example/admin_panel/privacy_policy.php");
        } else if (id == R.id.tv_tos) {
            IntentUtils.openUrl(this, "http://radio.example/admin_panel/term_of_use.php");
        } else if (id == R.id.btn_allow) {
            startGrantPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the superclass sees a non-fullscreen window during its
        // setup.
        fullScreen = false;
        super.onCreate(savedInstanceState);
        setUpWindow(true);
        dataManager = RadioDataManager.getInstance(this.getApplicationContext());

        String msg = String.format(getString(R.string.format_request_permission), getString(R.string.app_name));
        // Html.fromHtml renders markup in the formatted string, so the message can carry styling.
        viewBinding.tvInfo.setText(Html.fromHtml(msg));
        viewBinding.tvPolicy.setOnClickListener(this);
        viewBinding.tvTos.setOnClickListener(this);
        viewBinding.btnAllow.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setUpRtlLayout() {
        super.setUpRtlLayout();
        // Right-to-left layouts align the info text to the end edge.
        viewBinding.tvInfo.setGravity(Gravity.END);
    }
}
