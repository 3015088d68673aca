package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * What the app holds for its screens: the image loader's memory cache.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private Context imageContext;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** Notes the context the image loader has loaded images with. */
    public void onImageLoaded(Context context) {
        // Keeps the application context, so no screen is held.
        imageContext = context.getApplicationContext();
    }

    public void release() {
        // Clears only if an image was noted since the last release. Glide's clearMemory must run
        // on the main thread.
        if (imageContext != null) {
            Glide.get(imageContext).clearMemory();
            imageContext = null;
        }
    }
}
