/*
 * Declares the two callbacks a host app implements: one for a click on a banner advert and one for
 * an advert being displayed.
 */
package com.priravan.anzhipostersdk;

/**
 * What the host app hears of the banner.
 */
public interface AdViewInterface {
    void onClickAd();

    void onDisplayAd();
}
