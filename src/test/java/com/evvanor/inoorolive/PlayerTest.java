/*
 * Robolectric tests for the single-station player screen and the stream service it drives. The
 * activity never plays audio itself; it sends action intents prefixed with the package name. The
 * tests pull each intent from Robolectric's started-service queue with nextService and feed it by
 * hand to one YPYStreamService instance through runService. ShadowMediaPlayer is primed per stream
 * URL to succeed or fail, and the main looper's virtual clock is moved forward to drive the sleep
 * countdown. Play state is then read back from the PlayerManager singleton and from the drawable
 * on the play button.
 */
package com.evvanor.inoorolive;

import static com.evvanor.inoorolive.TestSupport.drain;
import static com.evvanor.inoorolive.TestSupport.lastStarted;
import static com.evvanor.inoorolive.TestSupport.lastStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvanor.inoorolive.stream.service.YPYStreamService;
import com.google.ads.consent.ConsentInformation;
import com.radioactivate.airplay.inooroke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import unnamed.FacebookAdsProvider;
import unnamed.PlayerManager;
import unnamed.RadioSettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String STREAM = "https://stream.radio.example/live";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every service command's action is this prefix followed by its name, such as ACTION_PLAY.
     */
    private final String actions = app.getPackageName() + ".action.";
    /**
     * Kept so that a test can move the same activity through destroy after start returns it.
     */
    private ActivityController<XSingleRadioMainActivity> controller;
    /**
     * Created on first use and then reused, so play, pause and sleep commands within one test all
     * reach the same service state.
     */
    private YPYStreamService service;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * A non-null Bundle is passed through setup as saved state, which is how the restore path is
     * tested. drain waits for the background data load so the station's texts are filled in.
     */
    private XSingleRadioMainActivity start(Bundle savedState) throws Exception {
        controller = Robolectric.buildActivity(XSingleRadioMainActivity.class);
        if (savedState != null) {
            controller.setup(savedState);
        } else {
            controller.setup();
        }
        drain();
        return controller.get();
    }

    private Intent nextService() {
        // Pops Robolectric's queue of started services in order, so each call returns the next
        // command the activity sent, or null when none is left.
        return shadowOf(app).getNextStartedService();
    }

    private void runService(Intent intent) {
        if (service == null) {
            // Robolectric does not run started services on its own, so the service is set up
            // directly and its onStartCommand is called with each intent.
            service = Robolectric.setupService(YPYStreamService.class);
        }
        service.onStartCommand(intent, 0, 1);
        // The service posts its state changes to the main thread, and idling delivers them to the
        // screen before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int playIcon(XSingleRadioMainActivity player) {
        // The shadow drawable keeps the resource id it was inflated from, which tells the play and
        // pause icons apart.
        return shadowOf(((ImageButton) player.findViewById(R.id.fb_play)).getDrawable()).getCreatedFromResId();
    }

    private static String text(XSingleRadioMainActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void select(XSingleRadioMainActivity player, int id) {
        // A RoboMenuItem with only an id is enough, because the screen chooses its action by item
        // id.
        player.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void freshStartShowsTheStationAndPlaysItThroughTheService() throws Exception {
        // MediaInfo gives the stream a one-day duration (86,400,000 ms) and no preparation delay,
        // so preparing succeeds at once and playback doesn't end during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        XSingleRadioMainActivity player = start(null);
        assertEquals("Radio Live", text(player, R.id.title_text));
        assertEquals("News, Music", text(player, R.id.subtitle_text));
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_facebook).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.img_website).getVisibility());
        // The shipped ad configuration selects the Facebook provider.
        assertTrue(player.createAds() instanceof FacebookAdsProvider);

        Intent play = nextService();
        // A fresh start plays the station on its own: the first command the activity sends is
        // ACTION_PLAY.
        assertEquals(actions + "ACTION_PLAY", play.getAction());
        runService(play);
        assertEquals(R.drawable.ic_pause_white_36dp, playIcon(player));
        // The button only sends another command to the service. The icon and pause state change
        // only after runService delivers it.
        player.findViewById(R.id.fb_play).performClick();
        runService(nextService());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, playIcon(player));
        assertTrue(PlayerManager.getInstance().isPaused());

        controller.destroy();
        // Destroying the activity sends ACTION_STOP to the service.
        assertEquals(actions + "ACTION_STOP", nextService().getAction());
    }

    @Test
    public void offlinePlayShowsTheConnectMessageAndStartsNothing() throws Exception {
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(null);
        assertEquals(app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
        // Offline, the screen shows a toast and sends no command at all, so the service queue
        // stays empty.
        assertNull(nextService());
    }

    @Test
    public void streamErrorShowsThePlayError() throws Exception {
        // ShadowMediaPlayer throws this IOException when the service sets this URL as the data
        // source, which drives the error path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unreachable"));
        XSingleRadioMainActivity player = start(null);
        runService(nextService());
        assertEquals(app.getString(R.string.info_play_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, playIcon(player));
        // After the error the player is not active and the button shows the play icon again.
        assertFalse(PlayerManager.getInstance().isActive());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        XSingleRadioMainActivity player = start(null);
        runService(nextService());
        select(player, R.id.action_sleep_mode);
        // The sleep dialog's seek bar is changed directly; its listener stores the time in
        // settings and sends a command to the service.
        SeekBar sleep = ShadowDialog.getLatestDialog().findViewById(R.id.seek_sleep);
        sleep.setProgress(1);
        // Progress 1 is stored as 5 minutes.
        assertEquals(5, RadioSettings.getSleepTime(app));
        runService(nextService());
        // The remaining time is shown as mm:ss: 5 minutes gives "05:00", and one virtual second
        // later "04:59".
        assertEquals("05:00", text(player, R.id.time_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("04:59", text(player, R.id.time_text));

        // Progress 0 turns the timer off. The label is hidden, and six minutes, more than the
        // earlier five, pass with playback still active.
        sleep.setProgress(0);
        runService(nextService());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.time_text).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(PlayerManager.getInstance().isActive());

        sleep.setProgress(1);
        runService(nextService());
        // Re-armed at 5 minutes, the timer stops playback once the clock has moved that far, and
        // the button returns to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(PlayerManager.getInstance().isActive());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, playIcon(player));
    }

    @Test
    public void mediaAndVolumeKeysAndTheRestoredScreenFollowThePlayer() throws Exception {
        XSingleRadioMainActivity player = start(null);
        // The automatic play command from the start is discarded, so that only the key commands
        // are read below.
        nextService();
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 0);
        PlayerManager.getInstance().setState(true, true);
        // With the state set by setState(true, true), the pause key isn't handled, while the play
        // key is handled and sends ACTION_TOGGLE_PLAYBACK.
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_MEDIA_PAUSE, event));
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, event));
        assertEquals(actions + "ACTION_TOGGLE_PLAYBACK", nextService().getAction());
        // setState(true, false) reverses the roles of the two keys.
        PlayerManager.getInstance().setState(true, false);
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, event));
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_MEDIA_PAUSE, event));
        assertEquals(actions + "ACTION_TOGGLE_PLAYBACK", nextService().getAction());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume up raises the music stream by one step and moves the screen's volume seek bar to
        // the same value.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, event);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(volume + 1, ((SeekBar) player.findViewById(R.id.volume_seek_bar)).getProgress());

        // A second screen started with a saved Bundle reads the player's current state from
        // PlayerManager and shows the pause icon.
        assertEquals(R.drawable.ic_pause_white_36dp, playIcon(start(new Bundle())));
    }

    @Test
    public void menuAndStationButtonsStartTheirIntents() throws Exception {
        XSingleRadioMainActivity player = start(null);
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // The menu's rate item opens the store page directly, with no prompt.
        select(player, R.id.action_rate_me);
        assertEquals(store, lastStarted().getDataString());
        for (int i = 0; i < 3; i++) {
            player.showRateDialog();
        }
        // After rating from the menu, three more rate checks bring up no visible prompt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        select(player, R.id.action_share);
        // Sharing goes through a chooser, and the shared text contains the store link.
        Intent shared = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        select(player, R.id.action_contact_us);
        assertEquals("mailto:contact@mail.example", lastStarted().getDataString());
        select(player, R.id.action_twitter);
        assertEquals("http://twitter.com/exampleradiofm", lastStarted().getDataString());

        player.findViewById(R.id.btn_facebook).performClick();
        assertEquals("https://www.facebook.com/ExampleRadioFM/", lastStarted().getDataString());
        player.findViewById(R.id.btn_share).performClick();
        shared = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The station's share button puts the station name, then the stream URL on the next line,
        // ahead of the store link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Radio Live\n" + STREAM));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        player.onBackPressed();
        // Back from the player starts the main page.
        assertEquals(XMainpageActivity.class.getName(), lastStartedClass());

        Menu menu = new RoboMenu(player);
        player.onCreateOptionsMenu(menu);
        // The ads-settings item stays hidden until consent reports a location in the EEA or
        // unknown.
        assertFalse(menu.findItem(R.id.action_setting_ads).isVisible());
        ConsentInformation.setRequestLocationInEeaOrUnknown(true);
        try {
            player.onCreateOptionsMenu(menu = new RoboMenu(player));
            assertTrue(menu.findItem(R.id.action_setting_ads).isVisible());
            select(player, R.id.action_setting_ads);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The consent flag is set through a static call, so it is put back even when an
            // assertion fails, or later tests would see it.
            ConsentInformation.setRequestLocationInEeaOrUnknown(false);
        }
    }
}
