package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request (an ad network, not rebuilt here).
 */
public class AdRequest {
}
