/*
 * Loads photos from the app's assets with Glide and keeps each decoded drawable in a map keyed by
 * asset path, so later requests for that path are answered at once. getInstance makes one shared
 * loader bound to the application context. loadDrawable either returns the cached drawable or
 * starts a load and passes the result to a ThumbnailLoadCallback, which sets it on the view that
 * waits for it.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader: loads photos from the assets through Glide and keeps them.
 */
public final class CaptionHelper {

    private static CaptionHelper instance;

    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

    private CaptionHelper(Context context) {
        this.context = context;
    }

    public static synchronized CaptionHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold on to an activity.
            instance = new CaptionHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the asset's drawable when it is already loaded. Otherwise returns null, and the
     * callback gets the drawable once Glide has loaded it.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The drawable is cached before the callback runs, so a request made from
                        // inside the callback already finds it.
                        cache.put(assetPath, drawable);
                        callback.onDrawableLoaded(drawable);
                    }
                });
        // Null means the photo is still pending. Callers must rely on the callback, while a
        // non-null return is theirs to apply.
        return null;
    }
}
