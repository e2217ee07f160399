/*
 * Robolectric tests of the thumbnail grid screens. Each test starts a gallery from its launcher
 * entry through AppHost and waits until every cell shows its thumbnail. The tests cover the entry
 * order, titles, cell count and column math, the tap intents that open photo screens, long-press
 * sharing through the asset content provider, that provider's handling of a missing asset, the
 * decoded bitmap format, and Up navigation between the galleries.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * The thumbnail grids' jobs, on both galleries as their launcher entries start them.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    /**
     * Base URI of the asset content provider; a shared photo's URI is this base followed by the
     * asset path.
     */
    private static final String PROVIDER = "content://com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.provider.FileAssetProvider/";

    /**
     * Photo screen classes indexed by gallery number, parallel to AppHost's tables.
     */
    private static final Class<?>[] PHOTO_SCREENS = {Gallery210392_Content.class, Gallery210393_Content.class};

    /**
     * The gallery of the given launcher entry, with its thumbnails loaded.
     */
    private static AndromoActivity openGallery(int entry) throws Exception {
        // The launcher entry index is also the gallery number g used in AppHost's tables.
        AndromoActivity gallery = AppHost.<AndromoActivity>start(AppHost.launcherIntents().get(entry)).get();
        AppHost.waitForThumbnails(grid(gallery));
        return gallery;
    }

    private static RecyclerView grid(AndromoActivity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void launcherEntriesOpenGalleriesWithEveryThumbnailBound() throws Exception {
        List<Intent> launchers = AppHost.launcherIntents();
        // The launcher entries must come back in this order, because every test treats entry g as
        // gallery g.
        assertEquals(Gallery210392.class.getName(), launchers.get(0).getComponent().getClassName());
        assertEquals(Gallery210393.class.getName(), launchers.get(1).getComponent().getClassName());
        for (int g = 0; g < 2; g++) {
            AndromoActivity gallery = openGallery(g);
            assertEquals(gallery.getString(AppHost.TITLES[g]), gallery.getSupportActionBar().getTitle());

            RecyclerView grid = grid(gallery);
            String[] files = gallery.getResources().getStringArray(AppHost.INDEX_FILES[g]);
            assertEquals(files.length, grid.getAdapter().getItemCount());
            // Child count must equal item count, so all cells are laid out at once and the loop
            // below checks every thumbnail.
            assertEquals(files.length, grid.getChildCount());
            Display display = gallery.getWindowManager().getDefaultDisplay();
            // A cell is a third of the shorter screen side, and columns is the number of such
            // cells needed to cover the width, rounded up. For a 480 by 800 screen, cell = 160 and
            // columns = 3; for 800 by 480, cell = 160 and ceil(800 / 160) = 5.
            int cell = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            int columns = (int) Math.ceil(display.getWidth() / (double) cell);
            assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                assertTrue(AppHost.isBound(thumbnail));
                // Each thumbnail's width is the screen width split among the columns by integer
                // division, for example 480 / 3 = 160.
                assertEquals(display.getWidth() / columns, thumbnail.getLayoutParams().width);
            }

            LinearLayout ads = (LinearLayout) gallery.findViewById(R.id.contentAdLayout);
            // The ad container must stay empty on these screens.
            assertEquals(0, ads.getChildCount());
        }
    }

    @Test
    public void tappingThumbnailOpensThatPhotoOfTheSameGallery() throws Exception {
        for (int g = 0; g < 2; g++) {
            AndromoActivity gallery = openGallery(g);
            for (int position : new int[]{0, 2}) {
                // Two different positions prove that the tapped position, not a fixed one, goes
                // into the extra.
                grid(gallery).getChildAt(position).performClick();
                Intent started = shadowOf(gallery).getNextStartedActivity();
                assertEquals(PHOTO_SCREENS[g].getName(), started.getComponent().getClassName());
                // Read with the same key and -1 default as IndexResolver.
                assertEquals(position, started.getIntExtra("index_position", -1));
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            }
        }
    }

    @Test
    public void longPressSharesThePhotoThroughTheAssetProvider() throws Exception {
        ContentResolver resolver = AppHost.context().getContentResolver();
        for (int g = 0; g < 2; g++) {
            AndromoActivity gallery = openGallery(g);
            ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
            // createContextMenu fills the builder the way a long press on the cell at position 1
            // would.
            grid(gallery).getChildAt(1).createContextMenu(menu);
            assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
            assertEquals(1, menu.size());
            MenuItem share = menu.getItem(0);
            assertEquals(gallery.getString(R.string.photo_context_menu_share), share.getTitle());

            // Handling the item returns true and starts a chooser around an ACTION_SEND of that
            // cell's photo.
            assertTrue(gallery.onContextItemSelected(share));
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String asset = AppHost.asset(gallery, g, 1);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(PROVIDER + asset, uri.toString());

            // The app that receives the URI reads it back.
            byte[] bytes = read(gallery.getAssets().open(asset));
            // The receiving side's view of the URI: its type, one metadata row, and the same bytes
            // through both a plain and a typed descriptor open.
            assertEquals("image/jpeg", resolver.getType(uri));
            try (Cursor row = resolver.query(uri, null, null, null, null)) {
                assertEquals(1, row.getCount());
                row.moveToFirst();
                // The display name is the URI's last segment, that is, the file name, and the size
                // is the byte count read straight from the assets.
                assertEquals(uri.getLastPathSegment(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
                // mime_type is looked up by its literal name because OpenableColumns defines only
                // DISPLAY_NAME and SIZE.
                assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
            }
            try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
                assertArrayEquals(bytes, read(fd.createInputStream()));
            }
            try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
                assertArrayEquals(bytes, read(fd.createInputStream()));
            }
        }
    }

    @Test
    public void assetProviderReportsAMissingAsset() throws Exception {
        ContentResolver resolver = AppHost.context().getContentResolver();
        Uri missing = Uri.parse(PROVIDER + AppHost.FOLDERS[0] + "missing.jpg");
        // The expected text is unable_to_open_file formatted with the URI, so both opens below
        // must throw FileNotFoundException with exactly that message.
        String message = AppHost.context().getString(R.string.unable_to_open_file, missing);
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            // Reached only if no exception was thrown.
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        // A query for a missing asset still yields one row with the display name, but that row has
        // no SIZE column, so getColumnIndex returns -1.
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertEquals(1, row.getCount());
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            row.moveToFirst();
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void glideDecodesThumbnailsWithTheAppsModule() throws Exception {
        AndromoActivity gallery = openGallery(0);
        ImageView thumbnail = (ImageView) grid(gallery).getChildAt(0).findViewById(R.id.thumbnail);
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The first cell's bitmap must be ARGB_8888, the decode format the test name ties to the
        // app's Glide module.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void upLeadsFromTheSecondGalleryToTheFirst() throws Exception {
        AndromoActivity parent = openGallery(0);
        // The first gallery has no reachable parent: no Up arrow is shown, and clicking home
        // starts nothing and leaves the screen open.
        assertEquals(0, parent.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(parent).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(parent).getNextStartedActivity());
        assertFalse(parent.isFinishing());

        AndromoActivity child = openGallery(1);
        // The second gallery's Up must start the first gallery.
        AppHost.assertUpLeadsToFirstGallery(child);
    }
}
