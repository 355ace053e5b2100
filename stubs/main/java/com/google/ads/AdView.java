package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's banner (an ad network, not rebuilt here): a plain view of the
 * banner's size that names the network and the ad unit, shown once an ad is asked for.
 */
public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setText("AdMob banner " + adUnitId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
		setHeight((int) (size.height * activity.getResources().getDisplayMetrics().density));
		setVisibility(GONE);
	}

	/**
	 * Shows the view at once with no network fetch, unlike AdMob's loadAd.
	 */
	public void loadAd(AdRequest request) {
		setVisibility(VISIBLE);
	}
}
