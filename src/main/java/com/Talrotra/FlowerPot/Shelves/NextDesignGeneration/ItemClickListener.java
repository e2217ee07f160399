/*
 * The callback through which a grid's cells report a tapped position to their screen.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

/**
 * Told by a grid's thumbnail holders which position was tapped.
 */
public interface ItemClickListener {
    void openPhotoDetail(int index);
}
