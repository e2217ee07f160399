// Stand-in for the banner-ad service, which is not rebuilt here: it shows no ad.
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.ads.AdPosition;

public final class AdBanner {

    private AdBanner() {
    }

    /**
     * Leaves the ad container empty and hidden.
     */
    public static void load(Activity activity, LinearLayout container, AdPosition position) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
