/*
 * A ViewPager subclass whose only addition is the currentView slot, which the photo screens read
 * and write directly.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screens' pager. The screens clear currentView when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Package-private and unguarded, with no accessors; the screens set it to null on a page
     * change.
     */
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
