// Part of the stand-in for the banner-ad service (see AdBanner): where a banner is placed.
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.ads;

public enum AdPosition {
    CONTENT
}
