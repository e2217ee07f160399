/*
 * Subclasses the support FileProvider unchanged, adding no behavior of its own.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

    public FileProviderWrapper() {
        super();
    }
}
