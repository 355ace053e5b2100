/*
 * Puts the ad SDK's banner and poster on a game screen through one shared instance. getInstance
 * must be called first, because it stores the context that showAdInAppWithSize later passes to the
 * poster dialog.
 */
package com.yahoo.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.priravan.anzhipostersdk.AdViewLayout;
import com.priravan.anzhipostersdk.PosterDialog;
import com.priravan.anzhipostersdk.util.CommonUtil;

// 安智广告：横幅与海报
public class AppConnect {
	private static AppConnect instance = null;
	private Context context;

	public static AppConnect getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppConnect();
		}
		// Each call overwrites the stored context, so the poster uses the latest caller's context.
		instance.context = ctx;
		return instance;
	}

	/**
	 * The banner's app id comes from the activity's meta-data under appid.
	 */
	public void getAdOfBanner(Activity act, LinearLayout layout, boolean flag) {
		layout.addView(new AdViewLayout(act, CommonUtil.getMetaData(act, "appid")));
	}

	public void showAdInAppWithSize(LinearLayout layout, int width, int height, boolean flag) {
		int[] location = new int[2];
		// The layout's top-left screen coordinates become the poster's position.
		layout.getLocationOnScreen(location);
		new PosterDialog().showPoster(context, location[0], location[1], width, height);
	}
}
