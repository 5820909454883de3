/*
 * Color settings for the marketplace views; indicator colors returned as COLOR_UNDEFINED leave
 * that color unchanged.
 */
package com.brilalor.marketplace;

public interface MarketplaceStyle {

    int COLOR_UNDEFINED = Integer.MAX_VALUE;

    int getTitleTextColor();

    int getDescriptionTextColor();

    int getIndicatorBackgroundColor();

    int getIndicatorStripColor();
}
