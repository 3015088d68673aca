/*
 * Robolectric tests of three rules in the app's helpers. A permission check needs every listed
 * permission. Showing an interstitial runs its continuation exactly once, whether or not an ad is
 * loaded. The consent check calls back at once outside the EEA, and only after a button press
 * inside it. The consent test flips the library's location flag and resets it in finally.
 */
package com.evvanor.inoorolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AdmobAdsProvider;
import unnamed.ApplicationUtils;
import unnamed.ConsentManager;
import unnamed.FacebookAdsProvider;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionsAreGrantedOnlyWhenEveryOneIs() {
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Only read is granted, so the two-permission list fails on write, while null, empty and
        // read-only lists pass.
        shadowOf(app).grantPermissions(read);
        assertTrue(ApplicationUtils.isAllPermissionsGranted(app, null));
        assertTrue(ApplicationUtils.isAllPermissionsGranted(app, new String[0]));
        assertTrue(ApplicationUtils.isAllPermissionsGranted(app, new String[]{read}));
        assertFalse(ApplicationUtils.isAllPermissionsGranted(app, new String[]{read, write}));
    }

    @Test
    public void interstitialContinuationRunsOnceWhenNothingIsLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // With no ad reported as loaded, each provider skips showing and still runs the
        // continuation, which makes two runs in all.
        new FacebookAdsProvider(activity, "banner", "interstitial", "").showInterstitial(runs::incrementAndGet);
        AdmobAdsProvider admob = new AdmobAdsProvider(activity, "banner", "interstitial", "");
        // The AdMob provider needs an explicit init(), unlike the Facebook one.
        admob.init();
        admob.showInterstitial(runs::incrementAndGet);
        assertEquals(2, runs.get());
    }

    @Test
    public void consentCallsBackAtOnceOutsideTheEeaAndAfterTheFormInside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        AtomicInteger callbacks = new AtomicInteger();
        ConsentManager.getInstance().checkConsent(activity, handler, callbacks::incrementAndGet);
        // Outside the EEA the callback runs synchronously and no dialog is created.
        assertEquals(1, callbacks.get());
        assertNull(ShadowDialog.getLatestDialog());

        ConsentInformation.setRequestLocationInEeaOrUnknown(true);
        try {
            ConsentManager.getInstance().checkConsent(activity, handler, callbacks::incrementAndGet);
            // The form is posted to the handler, so the looper must run before the dialog exists;
            // the callback has not run yet.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, callbacks.get());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Pressing No stores NON_PERSONALIZED and calls back once.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, callbacks.get());
            assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
            ConsentManager.getInstance().checkConsent(activity, handler, callbacks::incrementAndGet);
            // With a status now stored, a third check calls back at once, with no form.
            assertEquals(3, callbacks.get());
        } finally {
            // Resets the static flag so that later tests run outside the EEA.
            ConsentInformation.setRequestLocationInEeaOrUnknown(false);
        }
    }
}
