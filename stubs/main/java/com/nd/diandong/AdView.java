package com.nd.diandong;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the DianDong ad SDK's banner (an ad network, not rebuilt here): a plain view that
 * names the network and the key, and tells its listener that it received an ad.
 */
public class AdView extends TextView {
	public AdView(Activity activity, String key) {
		super(activity);
		setText("DianDong banner " + key);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(250, 200, 60));
	}

	public void setAdListener(AdListener listener) {
		listener.receiveSucceed();
	}
}
