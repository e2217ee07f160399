/*
 * Holds fixed answers for the wallpaper paths' capability checks, plus the fallback that opens the
 * system's wallpaper picker.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.app.Activity;
import android.content.Intent;

/**
 * The version checks and the fallback of the screens' set-as-wallpaper paths.
 */
final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * Whether the set-as chooser can be used below API 9: it can't.
     */
    static boolean supportsAttachData() {
        return false;
    }

    /**
     * Whether the system's wallpaper picker can stand in when no app takes the chooser.
     */
    static boolean hasWallpaperPicker() {
        return true;
    }

    static void openWallpaperPicker(Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a chooser titled by the app's string, so every app that
        // handles the action is offered.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
