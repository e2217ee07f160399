/*
 * Starts the given intent from the given activity; it is the single place where grids open a photo
 * screen.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a photo screen from a grid.
 */
public final class ContentNavigator {

    private ContentNavigator() {
    }

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
