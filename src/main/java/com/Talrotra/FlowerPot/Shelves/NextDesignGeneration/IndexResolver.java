/*
 * Reads the starting photo position from the screen's launch intent; the key must match the one
 * the grid writes into that intent.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.app.Activity;

/**
 * Reads the photo index that a screen was started with.
 */
public final class IndexResolver {

    private IndexResolver() {
    }

    /**
     * The intent's "index_position" extra, or -1 when it has none.
     */
    public static int resolveIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
