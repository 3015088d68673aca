/*
 * Reads and writes four app settings in one private preference file: whether the app was rated,
 * the sleep time, whether the service is running, and whether the terms were accepted. Each getter
 * falls back to false or 0 when its key was never written. Each setter saves with apply(), which
 * updates memory at once and writes to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class RadioSettings {
    private static final String KEY_RATED = "rated";
    private static final String KEY_SLEEP_TIME = "sleep_time";
    private static final String KEY_SERVICE_RUNNING = "service_running";
    private static final String KEY_TERM_ACCEPTED = "term_accepted";

    private static SharedPreferences preferences(Context context) {
        // Looked up on every call; the framework caches preference files by name, so repeated
        // lookups return the same instance.
        return context.getSharedPreferences("radio_settings", Context.MODE_PRIVATE);
    }

    public static boolean isRated(Context context) {
        return preferences(context).getBoolean(KEY_RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        preferences(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    /** Sleep time in minutes; 0 is off. */
    public static int getSleepTime(Context context) {
        return preferences(context).getInt(KEY_SLEEP_TIME, 0);
    }

    public static void setSleepTime(Context context, int minutes) {
        preferences(context).edit().putInt(KEY_SLEEP_TIME, minutes).apply();
    }

    public static void setServiceRunning(Context context, boolean running) {
        preferences(context).edit().putBoolean(KEY_SERVICE_RUNNING, running).apply();
    }

    public static boolean isTermAccepted(Context context) {
        return preferences(context).getBoolean(KEY_TERM_ACCEPTED, false);
    }

    public static void setTermAccepted(Context context, boolean accepted) {
        preferences(context).edit().putBoolean(KEY_TERM_ACCEPTED, accepted).apply();
    }
}
