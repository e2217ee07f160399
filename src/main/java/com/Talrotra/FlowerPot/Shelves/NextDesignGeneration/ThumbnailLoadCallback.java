/*
 * Pairs an ImageView with the asset path it should show, and applies a loaded drawable only if the
 * view still waits for that path.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded drawable on its view, unless the view has been rebound to another path since.
 */
public class ThumbnailLoadCallback {

    private final ImageView view;
    private final String path;

    public ThumbnailLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onDrawableLoaded(BitmapDrawable drawable) {
        // The adapters tag the view with the path it waits for.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as bound, so a second delivery for the same path
            // does nothing.
            view.setTag(null);
        }
    }
}
