package com.google.ads;

/**
 * Stand-in for the AdMob SDK's banner size (an ad network, not rebuilt here).
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int height;

	/**
	 * Drops the width, while AdMob's AdSize keeps and reports both.
	 */
	private AdSize(int width, int height) {
		this.height = height;
	}
}
