/*
 * Gives the app's screens one creation sequence and one Up path. onCreate applies the detail theme
 * overlay, lets the superclass build the activity, asks the subclass for its content view, and
 * then shows the Up arrow when isParentReachable allows it. onOptionsItemSelected answers that
 * arrow by loading the first name in getParentClassNamesArray by reflection, starting that screen
 * with CLEAR_TOP and finishing this one. Subclasses supply the layout, the parent names and the
 * flags through the abstract methods. ParentChecker answers the reachability question from the
 * same parent array.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Detail screens get their theme overlay, every screen its content
 * view, and the action bar's Up arrow leads to the parent screen when one is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay goes on before super.onCreate and setContentView, so views inflated
        // afterwards resolve the overlay's attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // getSupportActionBar can return null, for example under a theme without an action bar, so
        // the Up arrow is set only behind the null check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item of a screen with a reachable parent is handled here. Every other
        // item, and Up when no parent is reachable, falls through to the superclass.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // The first class of the parent array is the parent screen.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // With CLEAR_TOP, an instance of the parent already in the task comes to the front
                // and the screens above it are removed, so no second copy is stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // No parent to go to
            }
        }
        // A parent name that fails to load also reaches this line, so the tap goes to the
        // superclass, which gives its own answer.
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * The overlay style that onCreate applies to detail screens; subclasses override it to use
     * another.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when the ad service asks for a late banner load.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Tells whether a screen has a parent screen to go Up to.
     */
    public static class ParentChecker {

        /**
         * True when the parent array names a class that loads and is not the activity's own.
         */
        public boolean isParentReachable(AndromoActivity activity, String navStyle) {
            // Names that fail to load and the activity's own class are skipped, so an empty array
            // gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    if (Class.forName(className) != activity.getClass()) {
                        return true;
                    }
                } catch (ClassNotFoundException e) {
                    // Not a reachable parent
                }
            }
            return false;
        }
    }
}
