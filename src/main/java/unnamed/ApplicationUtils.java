/*
 * Static checks on the device: whether the default locale lays text out right to left, whether a
 * network is connected, and whether every permission in a list is granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class ApplicationUtils {

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** True when every permission of the list is granted; a null or empty list needs none. */
    public static boolean isAllPermissionsGranted(Context context, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                // Returns at the first permission not granted, so later entries are not checked.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
