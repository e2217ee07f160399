/*
 * Launches each launcher activity that AppHost lists, one after another, and prints its class
 * name, its action-bar title and one line per laid-out grid cell. The loop index g also selects
 * AppHost.INDEX_FILES[g] and AppHost.FOLDERS[g], so those arrays must follow the launcher list's
 * order.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.List;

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
        List<Intent> launchers = AppHost.launcherIntents();
        for (int g = 0; g < launchers.size(); g++) {
            Intent launcher = launchers.get(g);
            // The generic argument makes get() return an AppCompatActivity, which the
            // getSupportActionBar call below needs.
            AppCompatActivity screen = AppHost.<AppCompatActivity>start(launcher).get();
            System.out.println("== " + launcher.getComponent().getClassName());
            System.out.println("title: " + screen.getSupportActionBar().getTitle());
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
            AppHost.waitForThumbnails(grid);
            // The grid's cells show the gallery's photo_index_files, in its asset folder.
            String[] files = screen.getResources().getStringArray(AppHost.INDEX_FILES[g]);
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                // The file is looked up by getChildAdapterPosition rather than by i, because the
                // grid holds only its laid-out rows and their child order need not match adapter
                // positions.
                System.out.println("cell " + i + ": " + AppHost.FOLDERS[g] + files[grid.getChildAdapterPosition(grid.getChildAt(i))]
                        + (AppHost.isBound(thumbnail) ? " (thumbnail bound)" : " (no thumbnail)"));
            }
        }
    }
}
