/*
 * Robolectric tests for the splash and grant screens. The splash asks for the terms once, stores
 * the answer in RadioSettings, and after a delay loads the data and opens the next screen. The
 * tests move the main looper's clock past that delay and drain the background work. Because
 * lastStarted empties the queue of started activities, a null there shows that nothing was opened
 * since the last check.
 */
package com.evvanor.inoorolive;

import static com.evvanor.inoorolive.TestSupport.drain;
import static com.evvanor.inoorolive.TestSupport.lastStarted;
import static com.evvanor.inoorolive.TestSupport.lastStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.radioactivate.airplay.inooroke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import unnamed.FacebookAdsProvider;
import unnamed.RadioDataManager;
import unnamed.RadioSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private XRadioSplashActivity startSplash() throws Exception {
        XRadioSplashActivity splash = Robolectric.buildActivity(XRadioSplashActivity.class).setup().get();
        // Idling runs the splash's first posted work, which is what shows the terms dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private void runDelayedLoad() throws Exception {
        // 1.5 seconds of virtual time covers the splash's delayed load; drain then finishes the
        // background load it starts and the posts that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        drain();
    }

    @Test
    public void firstStartAgreeStoresAcceptanceAndOpensMainPage() throws Exception {
        XRadioSplashActivity splash = startSplash();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Agreeing stores the acceptance at once, but nothing is opened until the delay has
        // passed.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RadioSettings.isTermAccepted(app));
        assertNull(lastStarted());

        runDelayedLoad();
        // The shipped ad_type gives the Facebook provider, whose ads never fill: the flow goes on.
        assertTrue(splash.createAdView() instanceof FacebookAdsProvider);
        // After the delay the splash opens the main page and finishes.
        assertEquals(XMainpageActivity.class.getName(), lastStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineFinishesWithoutOpeningAnything() throws Exception {
        XRadioSplashActivity splash = startSplash();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runDelayedLoad();
        assertTrue(splash.isFinishing());
        assertFalse(RadioSettings.isTermAccepted(app));
        assertNull(lastStarted());
    }

    @Test
    public void laterStartSkipsTheDialog() throws Exception {
        // With the terms already accepted, no dialog is ever shown and the delayed load goes ahead
        // directly.
        RadioSettings.setTermAccepted(app, true);
        XRadioSplashActivity splash = startSplash();
        assertNull(ShadowDialog.getLatestDialog());
        runDelayedLoad();
        assertEquals(XMainpageActivity.class.getName(), lastStartedClass());
    }

    @Test
    public void singleRadioModeWithoutRadioShowsErrorAndOpensNothing() throws Exception {
        // A config file written where the manager reads it replaces the bundled data: single-radio
        // mode with an empty radio list.
        File config = RadioDataManager.getInstance(app).getConfigFile(app);
        config.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("{\"config\":{},\"ui\":{\"single_radio_mode\":true},\"radios\":[]}");
        }
        RadioSettings.setTermAccepted(app, true);
        startSplash();
        runDelayedLoad();
        // Single-radio mode with no station shows the single-radio error toast.
        assertEquals(app.getString(R.string.info_single_radio_error), ShadowToast.getTextOfLatestToast());

        // The same setup offline shows the connect message instead. lastStarted, first called
        // after both starts, shows that neither start opened a screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startSplash();
        runDelayedLoad();
        assertEquals(app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted());
    }

    @Test
    public void grantScreenLinksAndAllowOpenTheMultiRadioScreen() throws Exception {
        XRadioGrantActivity grant = Robolectric.buildActivity(XRadioGrantActivity.class).setup().get();
        // The policy and terms-of-use links open pages on the admin panel over plain http.
        grant.findViewById(R.id.tv_policy).performClick();
        assertEquals("http://radio.example/admin_panel/privacy_policy.php", lastStarted().getDataString());
        grant.findViewById(R.id.tv_tos).performClick();
        assertEquals("http://radio.example/admin_panel/term_of_use.php", lastStarted().getDataString());

        // Allow loads the data in the background, so drain runs before checking that the
        // favourites list exists, not null, and that the multi-radio screen is open.
        grant.findViewById(R.id.btn_allow).performClick();
        drain();
        assertNotNull(RadioDataManager.getInstance(app).getListModels(RadioDataManager.TYPE_FAVORITE));
        assertEquals(XMultiRadioMainActivity.class.getName(), lastStartedClass());
        assertTrue(grant.isFinishing());
    }
}
