/*
 * Test helper that starts the app's screens under Robolectric from the manifest's launcher
 * entries, with per-gallery resource tables indexed by gallery number 0 and 1. start builds an
 * activity and runs it through setup. waitFor idles the main looper until a condition holds, so
 * that Glide's results reach the views. isBound, waitForThumbnails and assertUpLeadsToFirstGallery
 * check what ThumbnailLoadCallback and AndromoActivity produce.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens under Robolectric the way a phone does, and waits for Glide.
 */
final class AppHost {

    /**
     * Each gallery's asset folder, title, photo_files and photo_index_files, in the order of the
     * launcher entries.
     */
    static final String[] FOLDERS = {
            "Gallery210392/gallery_1005690_811309_210392/", "Gallery210393/gallery_1005690_811309_210393/"};
    /**
     * These tables run parallel to FOLDERS: index g in each names the same gallery, and g follows
     * the launcher entry order.
     */
    static final int[] TITLES = {R.string.Gallery210392_activity_title, R.string.Gallery210393_activity_title};
    static final int[] PHOTO_FILES = {R.array.Gallery210392_photo_files, R.array.Gallery210393_photo_files};
    static final int[] INDEX_FILES = {R.array.Gallery210392_photo_index_files, R.array.Gallery210393_photo_index_files};

    private AppHost() {
    }

    /**
     * The asset path of gallery g's photo at index.
     */
    static String asset(Context context, int g, int index) {
        // Each folder ends with a slash, so plain joining gives the path. For example, g = 0 and
        // index 1 yields the first folder followed by the second name in that gallery's
        // photo_files.
        return FOLDERS[g] + context.getResources().getStringArray(PHOTO_FILES[g])[index];
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The MAIN/LAUNCHER entries of the manifest, as a launcher finds them.
     */
    static List<Intent> launcherIntents() {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo info : context().getPackageManager().queryIntentActivities(query, 0)) {
            // A new intent with an explicit component is built from each resolved activity's
            // package and class name, ready for start.
            intents.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intents;
    }

    /**
     * Creates, starts and resumes the screen that the intent names.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component. setup then takes the activity through
        // create, start and resume and makes it visible.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Runs the main looper, while Glide decodes on its own threads, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time. Each round idles the main looper, checks
        // the condition, then sleeps 10 ms so Glide's decode threads can progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    static boolean isBound(ImageView view) {
        // A drawable plus a cleared tag shows that ThumbnailLoadCallback delivered the path the
        // view waited for.
        return view.getDrawable() != null && view.getTag() == null;
    }

    /**
     * Waits until every cell of the grid shows its thumbnail.
     */
    static void waitForThumbnails(final RecyclerView grid) throws InterruptedException {
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!isBound((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail))) {
                    return false;
                }
            }
            // An empty grid counts as not ready, so the wait cannot pass before the first layout.
            return grid.getChildCount() > 0;
        });
    }

    /**
     * Checks that the screen's bar offers Up, and that Up starts the first gallery and finishes.
     */
    static void assertUpLeadsToFirstGallery(AndromoActivity screen) {
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Clicking home goes through onOptionsItemSelected, which must start the first gallery
        // with CLEAR_TOP and finish this screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(Gallery210392.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
