/*
 * Wraps Glide so that callers pass a view, a URL, an optional transformation and one placeholder,
 * which shows while loading and on error.
 */
package com.evvanor.inoorolive.ypylibs.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import unnamed.ResourceManager;

/**
 * Loads images into views through Glide, showing the placeholder while loading and on failure.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, ImageView imageView, String url,
                                    BitmapTransformation transformation, int placeholderRes) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url)
                .placeholder(placeholderRes).error(placeholderRes);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        // into only starts the load, so the resource manager is told once the request is queued,
        // not when the image arrives.
        request.into(imageView);
        ResourceManager.getInstance().onImageLoaded(context);
    }

    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // The same load with no transformation.
        displayImage(context, imageView, url, null, placeholderRes);
    }
}
