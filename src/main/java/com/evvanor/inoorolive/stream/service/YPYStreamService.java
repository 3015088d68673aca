/*
 * Plays PlayerManager's current station in a MediaPlayer, driven by start intents whose action,
 * past the package name, picks play, toggle, stop or the sleep timer. Each change of state is
 * written to PlayerManager and broadcast to the app's own package. A background thread reads the
 * stream's ICY metadata and is tied to the player through metadataConnection, which
 * releaseMediaPlayer clears so the reader and its posted results stop. The sleep timer ticks on
 * the main-thread handler until its end time, then stops the service.
 */
package com.evvanor.inoorolive.stream.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.evvanor.inoorolive.model.RadioModel;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.NowPlayingInfo;
import unnamed.PlayerManager;
import unnamed.RadioSettings;

/**
 * Plays the player's current station and tells the screens what happens through broadcasts:
 * action package name + ".action.ACTION_BROADCAST_PLAYER", extras "KEY_ACTION" and "value".
 */
public class YPYStreamService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending tick.
     */
    private final Runnable sleepTick = this::onSleepTick;
    private MediaPlayer player;
    private boolean prepared;
    private long sleepEnd;
    /**
     * Volatile because the reader thread checks it to know whether it is still current.
     */
    private volatile HttpURLConnection metadataConnection;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The package prefix is cut off: com.example.action.ACTION_PLAY for package com.example
        // becomes .action.ACTION_PLAY. A null intent or action gives no match.
        String action = intent != null && intent.getAction() != null
                ? intent.getAction().substring(getPackageName().length()) : "";
        if (action.equals(".action.ACTION_PLAY")) {
            play();
        } else if (action.equals(".action.ACTION_TOGGLE_PLAYBACK")) {
            togglePlayback();
        } else if (action.equals(".action.ACTION_STOP")) {
            stop();
        } else if (action.equals(".action.ACTION_UPDATE_SLEEP_MODE")) {
            updateSleepMode();
        }
        // If the system kills the service, it is not recreated until another start command
        // arrives.
        return START_NOT_STICKY;
    }

    private void play() {
        RadioModel model = PlayerManager.getInstance().getCurrentModel();
        if (model == null) {
            return;
        }
        // Drops any earlier player and metadata reader before the new station starts.
        releaseMediaPlayer();
        PlayerManager.getInstance().setState(true, false);
        send(".action.ACTION_RESET_INFO", 0);
        send(".action.ACTION_LOADING", 0);
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(model.getLinkRadio());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source is handled like a player error, and no metadata reader starts.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        String url = model.getLinkRadio();
        // The metadata is read on its own thread because the HTTP connection blocks.
        new Thread(() -> readMetadata(url)).start();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        mediaPlayer.start();
        send(".action.ACTION_DIMINISH_LOADING", 0);
        send(".action.ACTION_PLAY", 0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // A live stream reports its buffer all along; only the first fill is shown.
        if (!prepared) {
            send(".action.ACTION_BUFFERING", percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        releaseMediaPlayer();
        PlayerManager.getInstance().setState(false, false);
        send(".action.ACTION_ERROR", 0);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlayerManager.getInstance().setState(false, false);
        send(".action.ACTION_COMPLETE", 0);
    }

    private void togglePlayback() {
        // Before onPrepared there is nothing to pause or resume.
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            PlayerManager.getInstance().setState(true, true);
            send(".action.ACTION_PAUSE", 0);
        } else {
            player.start();
            PlayerManager.getInstance().setState(true, false);
            send(".action.ACTION_PLAY", 0);
        }
    }

    private void stop() {
        handler.removeCallbacks(sleepTick);
        releaseMediaPlayer();
        PlayerManager.getInstance().setState(false, false);
        send(".action.ACTION_STOP", 0);
        stopSelf();
    }

    private void updateSleepMode() {
        handler.removeCallbacks(sleepTick);
        int minutes = RadioSettings.getSleepTime(this);
        if (minutes > 0) {
            // The long factor keeps the product from overflowing int; 30 minutes puts the end
            // 1,800,000 ms from now.
            sleepEnd = SystemClock.elapsedRealtime() + minutes * 60_000L;
            // The first tick runs at once, so the screens get the remaining time straight away.
            onSleepTick();
        } else {
            send(".action.ACTION_UPDATE_SLEEP_MODE", 0);
        }
    }

    private void onSleepTick() {
        long left = sleepEnd - SystemClock.elapsedRealtime();
        if (left > 0) {
            send(".action.ACTION_UPDATE_SLEEP_MODE", left);
            // Ticks every second, or sooner near the end. With 2500 ms left it sends 2500 and
            // waits 1000; with 400 ms left it waits 400, and the next tick finds none left.
            handler.postDelayed(sleepTick, Math.min(left, 1000));
        } else {
            // The stored time is cleared so sleep mode is off before playback stops.
            RadioSettings.setSleepTime(this, 0);
            send(".action.ACTION_UPDATE_SLEEP_MODE", 0);
            stop();
        }
    }

    /** Reads the stream's ICY metadata, where it sends any, and keeps what is playing now. */
    private void readMetadata(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            metadataConnection = connection;
            connection.setRequestProperty("Icy-MetaData", "1");
            // With no icy-metaint header the interval is 0 and the loop is skipped.
            int interval = connection.getHeaderFieldInt("icy-metaint", 0);
            DataInputStream in = new DataInputStream(connection.getInputStream());
            byte[] audio = new byte[interval];
            // Each round skips interval bytes of audio, then reads a length byte that counts
            // 16-byte units, so 2 means a 32-byte block. The loop ends once releaseMediaPlayer has
            // replaced or cleared this connection, or once its disconnect makes a read throw.
            while (interval > 0 && metadataConnection == connection) {
                in.readFully(audio);
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                NowPlayingInfo.Details details = NowPlayingInfo.parse(
                        new String(block, StandardCharsets.UTF_8));
                if (details != null) {
                    // Results go to the main thread, where onNowPlaying drops them if this
                    // connection is no longer current.
                    handler.post(() -> onNowPlaying(connection, details));
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNowPlaying(HttpURLConnection connection, NowPlayingInfo.Details details) {
        if (metadataConnection == connection) {
            PlayerManager.getInstance().setNowPlaying(details);
            send(".action.ACTION_UPDATE_INFO", 0);
            if (details.artworkUrl != null) {
                Intent intent = broadcast(".action.ACTION_UPDATE_COVER_ART");
                // Cover art carries its URL as a String value, unlike the long value of the other
                // actions.
                intent.putExtra("value", details.artworkUrl);
                sendBroadcast(intent);
            }
        }
    }

    private void releaseMediaPlayer() {
        prepared = false;
        HttpURLConnection connection = metadataConnection;
        metadataConnection = null;
        if (connection != null) {
            // The disconnect runs on its own thread so that network work stays off the calling
            // thread.
            new Thread(connection::disconnect).start();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private Intent broadcast(String action) {
        Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        // Limited to this app's package, so only its own receivers get the broadcast.
        intent.setPackage(getPackageName());
        intent.putExtra("KEY_ACTION", action);
        return intent;
    }

    private void send(String action, long value) {
        Intent intent = broadcast(action);
        intent.putExtra("value", value);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // The pending tick is removed so it can't call stop on a destroyed service.
        handler.removeCallbacks(sleepTick);
        releaseMediaPlayer();
        super.onDestroy();
    }
}
