/*
 * Lays out an empty banner holder above a title that fills the rest, then hands the holder to
 * AdUnit.initAd and calls CCHomeAds.loadHomeAds.
 */
package com.game.JewelsStar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LandeTo.API.CCHomeAds;
import com.yahoo.ad.AdUnit;

/**
 * Stand-in for the host game's main activity (the game itself is not rebuilt here): a plain
 * screen with a place for the banner, making the ad calls that the game makes.
 */
public class main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setBackgroundColor(Color.rgb(30, 30, 60));
		LinearLayout ad = new LinearLayout(this);
		ad.setOrientation(LinearLayout.VERTICAL);
		screen.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(this);
		title.setText("JewelsStar");
		title.setTextColor(Color.WHITE);
		title.setTextSize(32);
		title.setGravity(Gravity.CENTER);
		screen.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(screen);
		AdUnit.initAd(this, ad);
		CCHomeAds.loadHomeAds(this);
	}
}
