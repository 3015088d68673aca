package com.evvanor.inoorolive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

import unnamed.AppExecutors;
import unnamed.PlayerManager;
import unnamed.RadioDataManager;

/** What the tests share: a fresh start, and waiting for the background loads. */
public class TestSupport {

    /**
     * Both managers are singletons that keep their state between tests.
     */
    public static void reset() {
        RadioDataManager.getInstance(RuntimeEnvironment.getApplication()).release();
        PlayerManager.getInstance().release();
    }

    /** Runs the background executor's tasks and what they post to the main thread. */
    public static void drain() throws Exception {
        // Three rounds cover work that a background task posts to the main thread and that in turn
        // queues more background work.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AppExecutors.getInstance().getBackgroundExecutor().execute(marker);
            // Returns once the executor has reached the marker; on a single-thread executor every
            // earlier task is then done.
            marker.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last activity intent started since the previous call, or null. */
    public static Intent lastStarted() {
        Intent intent;
        Intent last = null;
        // Empties the queue, so a later call never sees the same intent again.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }

    public static String lastStartedClass() {
        Intent intent = lastStarted();
        // Null when nothing was started or the intent names no component.
        return intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : null;
    }
}
