/*
 * Opens the market details page for a package and then closes. AdUnit.getPkgName picks that
 * package, starting from the running app's own package name.
 */
package com.yahoo.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

// 更多游戏：打开市场页面
public class MoreGame extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + AdUnit.getPkgName(getPackageName())));
		// With no market app to handle the link, the error is only printed; finish still runs, so
		// the activity closes either way.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
