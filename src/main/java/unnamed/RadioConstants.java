package unnamed;

import android.Manifest;

/**
 * Constants shared by the app's screens: the storage permissions the manifest declares.
 */
public interface RadioConstants {
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same array as PERMISSIONS, not a copy.
     */
    String[] REQUIRED_PERMISSIONS = PERMISSIONS;
}
