/*
 * Robolectric tests of the full-screen photo pager. Each test reaches a photo screen the way a
 * user does: it starts a gallery from its launcher entry, calls openPhotoDetail on it, then starts
 * the intent that call recorded. The tests cover the starting page, page changes with hidden
 * captions, sharing through the options menu and the long-press menu, caption state across
 * recreation, and Up navigation. A before-step empties FileProvider's static root cache so that
 * each test resolves roots against its own files folder.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The photo screens' jobs, on both galleries, each screen started with the intent of a grid's tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    /**
     * Photo title arrays per gallery, used to find a page's live view by the title it displays.
     */
    private static final int[] PHOTO_TITLES = {R.array.Gallery210392_photo_titles, R.array.Gallery210393_photo_titles};

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test a files folder of its own.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so setAccessible opens it, get(null) reads it, and the
        // map is cleared in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The photo screen that tapping the given cell of gallery g's grid starts.
     */
    private static ActivityController<AndromoActivity> openPhoto(int g, int position) throws Exception {
        AndromoActivity gallery = AppHost.<AndromoActivity>start(AppHost.launcherIntents().get(g)).get();
        ((ItemClickListener) gallery).openPhotoDetail(position);
        // The gallery, as an ItemClickListener, records the tap's intent on its shadow;
        // getNextStartedActivity takes that intent and AppHost.start builds the photo screen from
        // it.
        return AppHost.start(shadowOf(gallery).getNextStartedActivity());
    }

    private static PhotoViewPager pager(AndromoActivity screen) {
        return (PhotoViewPager) screen.findViewById(R.id.pager);
    }

    /**
     * The live view of page index, known by the photo title that it shows.
     */
    private static View page(AndromoActivity screen, int g, int index) {
        String title = screen.getResources().getStringArray(PHOTO_TITLES[g])[index];
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            // The fragment list holds every page the pager keeps alive, so pages are told apart by
            // the title they display.
            if (view != null && title.equals(((TextView) view.findViewById(R.id.photo_title)).getText().toString())) {
                return view;
            }
        }
        // Thrown when the page has no live view, for example when it lies outside the pages the
        // pager keeps.
        throw new AssertionError("no live page " + index);
    }

    private static void waitForPhoto(final AndromoActivity screen, final int g, final int index) throws Exception {
        // The page is looked up again on each round, since recreation replaces the fragments.
        AppHost.waitFor(() -> AppHost.isBound((ImageView) page(screen, g, index).findViewById(R.id.photo)));
    }

    /**
     * Checks that the chooser shares the asset of page index through FileProviderWrapper.
     */
    private static void assertSharesPage(AndromoActivity screen, int g, int index) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider", and the bytes read through it must
        // equal the asset's bytes.
        assertEquals(screen.getPackageName() + ".provider", uri.getAuthority());
        String asset = AppHost.asset(screen, g, index);
        try (InputStream expected = screen.getAssets().open(asset);
             InputStream shared = screen.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(expected.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void opensAtTheTappedPhoto() throws Exception {
        for (int g = 0; g < 2; g++) {
            for (int position : new int[]{1, 2}) {
                AndromoActivity screen = openPhoto(g, position).get();
                assertEquals(screen.getString(AppHost.TITLES[g]), screen.getSupportActionBar().getTitle());
                // The pager holds every photo of the gallery, not only the tapped one.
                assertEquals(screen.getResources().getStringArray(AppHost.PHOTO_FILES[g]).length, pager(screen).getAdapter().getCount());
                assertEquals(position, pager(screen).getCurrentItem());
                waitForPhoto(screen, g, position);
            }
        }
        // An intent with no index_position extra must open at page 0.
        Intent noIndex = new Intent(AppHost.context(), Gallery210393_Content.class);
        AndromoActivity screen = AppHost.<AndromoActivity>start(noIndex).get();
        assertEquals(0, pager(screen).getCurrentItem());
        waitForPhoto(screen, 1, 0);
    }

    @Test
    public void swipingShowsTheNextPhotoWithCaptionsHidden() throws Exception {
        for (int g = 0; g < 2; g++) {
            AndromoActivity screen = openPhoto(g, 0).get();
            PhotoViewPager pager = pager(screen);
            // currentView gets a non-null value first, so the null check after the page change
            // proves it was cleared.
            pager.currentView = pager;
            pager.setCurrentItem(1);
            assertNull(pager.currentView);
            waitForPhoto(screen, g, 1);
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null) {
                    // Every live page, the new one and the ones kept around it, must have its
                    // caption panel GONE.
                    assertEquals(View.GONE, fragment.getView().findViewById(R.id.caption_panel).getVisibility());
                }
            }
        }
    }

    @Test
    public void optionsMenuSharesTheCurrentPhoto() throws Exception {
        for (int g = 0; g < 2; g++) {
            AndromoActivity screen = openPhoto(g, 0).get();
            Menu menu = new MenuBuilder(screen);
            screen.onCreateOptionsMenu(menu);
            assertEquals(1, menu.size());
            MenuItem share = menu.findItem(R.id.share);
            // The share item must show as an action button with an icon.
            assertTrue(((MenuItemImpl) share).requiresActionButton());
            assertNotNull(share.getIcon());

            assertTrue(screen.onOptionsItemSelected(share));
            assertSharesPage(screen, g, 0);
            // After a move to page 2, the same item shares page 2, so the share follows the
            // current page.
            pager(screen).setCurrentItem(2);
            assertTrue(screen.onOptionsItemSelected(share));
            assertSharesPage(screen, g, 2);
        }
        // With no files folder to copy the photo into, the option offers no share and the screen stays.
        File files = AppHost.context().getFilesDir();
        for (File file : files.listFiles()) {
            file.delete();
        }
        // Emptying the folder lets it be deleted; createNewFile then puts a plain file at that
        // path.
        assertTrue(files.delete() && files.createNewFile());
        for (int g = 0; g < 2; g++) {
            AndromoActivity screen = openPhoto(g, 0).get();
            // The item is still reported as handled, but no chooser is started.
            assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void longPressOnThePhotoSharesIt() throws Exception {
        for (int g = 0; g < 2; g++) {
            AndromoActivity screen = openPhoto(g, 1).get();
            ContextMenuBuilder menu = new ContextMenuBuilder(screen);
            // Builds the context menu from the photo view that the fragment registered, as a long
            // press on it would.
            page(screen, g, 1).findViewById(R.id.photo).createContextMenu(menu);
            assertEquals(screen.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
            assertEquals(1, menu.size());
            assertEquals(screen.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle());

            assertTrue(screen.onContextItemSelected(menu.getItem(0)));
            assertSharesPage(screen, g, 1);
        }
    }

    @Test
    public void captionStateSurvivesRotation() throws Exception {
        for (int g = 0; g < 2; g++) {
            ActivityController<AndromoActivity> controller = openPhoto(g, 1);
            // Hidden comes back hidden: a restored screen without "CaptionState" would show them.
            controller.recreate();
            // recreate destroys the activity and rebuilds it from its saved state, so the pager
            // restores its fragments.
            waitForPhoto(controller.get(), g, 1);
            assertEquals(View.GONE, page(controller.get(), g, 1).findViewById(R.id.caption_panel).getVisibility());

            // The captions item turns captions on before the second recreation.
            controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            controller.recreate();
            waitForPhoto(controller.get(), g, 1);
            // The page position must survive recreation as well.
            assertEquals(1, pager(controller.get()).getCurrentItem());
            assertEquals(View.VISIBLE, page(controller.get(), g, 1).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void upLeadsToTheFirstGallery() throws Exception {
        for (int g = 0; g < 2; g++) {
            AndromoActivity screen = openPhoto(g, 0).get();
            // Both galleries' photo screens must lead Up to the first gallery, including the one
            // opened from the second gallery.
            AppHost.assertUpLeadsToFirstGallery(screen);
        }
    }
}
