package unnamed;

import com.evvanor.inoorolive.model.RadioModel;

import java.util.ArrayList;

/**
 * The player's state, shared by the screens and the stream service: the playlist, the station
 * being played, whether a stream is loaded and paused, and what it says is playing now.
 */
public class PlayerManager {
    /**
     * Every accessor is synchronized on this one instance, so the screens and the service see each
     * other's writes.
     */
    private static final PlayerManager INSTANCE = new PlayerManager();

    private ArrayList<RadioModel> playlist;
    private RadioModel currentModel;
    private boolean active;
    private boolean paused;
    private NowPlayingInfo.Details nowPlaying;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPlaylist(ArrayList<RadioModel> playlist) {
        this.playlist = playlist;
    }

    /** Makes the model the current one; true when the service must start it. */
    public synchronized boolean play(RadioModel model) {
        // Null, or the station already loaded, changes nothing. The same station after a stop
        // starts again.
        if (model == null || (active && currentModel != null && currentModel.getId() == model.getId())) {
            return false;
        }
        currentModel = model;
        // Clears the previous station's title until the new stream sends its own.
        nowPlaying = null;
        return true;
    }

    public synchronized RadioModel getCurrentModel() {
        return currentModel;
    }

    /** A stream is loaded: playing or paused. */
    public synchronized boolean isActive() {
        return active;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /** Set by the stream service as the stream loads, pauses, resumes and stops. */
    public synchronized void setState(boolean active, boolean paused) {
        this.active = active;
        // Paused only while active: setState(false, true) leaves paused false.
        this.paused = active && paused;
        if (!active) {
            // A stopped stream has nothing playing.
            nowPlaying = null;
        }
    }

    public synchronized NowPlayingInfo.Details getNowPlaying() {
        return nowPlaying;
    }

    public synchronized void setNowPlaying(NowPlayingInfo.Details nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    public synchronized void release() {
        // Back to the starting state, so the next play of any station returns true.
        playlist = null;
        currentModel = null;
        nowPlaying = null;
        active = false;
        paused = false;
    }
}
