package unnamed;

import android.os.Build;

public class StorageUtils {

    /** Android 10 and later keep each app's files to itself: no storage permission is needed. */
    public static boolean isScopedStorage() {
        // True on Android 10 (API 29) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
