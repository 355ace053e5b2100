package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK, its online settings only. There is no settings server:
 * the settings are those stored on the device, in the shared preferences "umeng_online_config"
 * (the start and the tests store them there). getConfigParams answers "" for a key that holds
 * nothing, and when there is no context to read them from.
 */
public class MobclickAgent {
	public static final String PREFS = "umeng_online_config";

	/**
	 * Does nothing here, whereas Umeng's SDK fetches the online settings from its server.
	 */
	public static void updateOnlineConfig(Context ctx) {
		// no server to ask: the stored settings stay as they are
	}

	public static String getConfigParams(Context ctx, String key) {
		if (ctx == null) {
			return "";
		}
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
