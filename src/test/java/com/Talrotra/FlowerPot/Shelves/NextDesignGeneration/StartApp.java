package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: each launcher entry of the manifest in turn,
 * printing what its screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        for (Intent launcher : AppHost.launcherIntents()) {
            AppCompatActivity screen = AppHost.<AppCompatActivity>start(launcher).get();
            String name = screen.getClass().getSimpleName();
            System.out.println("== " + launcher.getComponent().getClassName());
            System.out.println("title: " + screen.getSupportActionBar().getTitle());
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
            AppHost.waitForThumbnails(grid);
            // The grid's cells show the gallery's photo_index_files, in its asset folder.
            String folder = name + "/gallery_1005690_811309_" + name.substring("Gallery".length()) + "/";
            String[] files = screen.getResources().getStringArray(
                    screen.getResources().getIdentifier(name + "_photo_index_files", "array", screen.getPackageName()));
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                System.out.println("cell " + i + ": " + folder + files[grid.getChildAdapterPosition(grid.getChildAt(i))]
                        + (AppHost.isBound(thumbnail) ? " (thumbnail bound)" : " (no thumbnail)"));
            }
        }
    }
}
