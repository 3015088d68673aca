package unnamed;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Round cover art: Glide's own circle crop.
 */
public class CircleTransform extends CircleCrop {
}
