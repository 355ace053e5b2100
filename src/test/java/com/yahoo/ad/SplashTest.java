/*
 * Drives the Weclome splash activity under different online settings. Depending on them it goes
 * straight to the game's main activity, opens the more-games page, or offers an update that
 * downloads the new APK through DownloadManager and installs it. BannerTest shares settings.
 */
package com.yahoo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.game.JewelsStar.main;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clears the MobclickAgent.PREFS preferences and writes the arguments as key/value pairs; an
	 * odd count throws at the last key. commit writes synchronously, so the activity built next
	 * sees the new values.
	 */
	static void settings(String... keysAndValues) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit().clear();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		editor.commit();
	}

	/**
	 * apkUrl is static and outlives each test, so it is reset before every one.
	 */
	@Before
	public void freshStart() {
		AdUnit.apkUrl = ""; // as the app starts with
	}

	private Weclome splash() {
		return Robolectric.buildActivity(Weclome.class).setup().get();
	}

	private String next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Names the next started activity by its class, or by its data URI for implicit intents
		// such as the market link; answers null when none is left.
		return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void withNoSettingsGoesToTheGame() {
		Weclome splash = splash();
		assertEquals(main.class.getName(), next());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void moreOpensMoreGamesFirstAndItsMarketPage() {
		settings("more", "1");
		// With more set to 1, the splash starts both the game and MoreGame.
		splash();
		assertEquals(main.class.getName(), next()); // newest first
		assertEquals(MoreGame.class.getName(), next());
		Robolectric.buildActivity(MoreGame.class).setup();
		assertEquals("market://details?id=com.game.JewelsStar", next());
		// A pkg_name setting, once configAd has read it, replaces the package in the market link.
		settings("more", "1", "pkg_name", "com.example.other");
		AdConfig.configAd(app);
		Robolectric.buildActivity(MoreGame.class).setup();
		assertEquals("market://details?id=com.example.other", next());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() {
		// A ver_88 of 11 is above the app's version code of 10, and the second field of ads is the
		// APK URL, so an update dialog opens and nothing starts yet.
		settings("ver_88", "11", "ads", "1,http://www.game-ads.example/apk/JewelsStar.apk,y,d,a,n,w");
		splash();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNull(next());

		// Accepting enqueues exactly one DownloadManager request for that URL and sets AdUpdate's
		// download state and count.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Cursor downloads = AdUpdate.mgr.query(new DownloadManager.Query());
		assertEquals(1, downloads.getCount());
		downloads.moveToFirst();
		long id = downloads.getLong(downloads.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = shadowOf(AdUpdate.mgr).getRequest(id);
		assertEquals("http://www.game-ads.example/apk/JewelsStar.apk", shadowOf(request).getUri().toString());
		assertTrue(AdUpdate.beDownstate);
		assertEquals(1, AdUpdate.ftimes);

		// Marking the request successful and broadcasting completion makes the splash start the
		// game and the package installer, with the downloaded file's URI and the APK MIME type.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.class.getName(), next());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(shadowOf(request).getDestination(), install.getData());
	}

	@Test
	public void laterGoesToTheGame() {
		settings("ver_88", "11", "ads", "1,http://www.game-ads.example/apk/JewelsStar.apk,y,d,a,n,w");
		splash();
		// Declining the offer goes straight on to the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.class.getName(), next());
	}

	@Test
	public void noOfferWithoutANewerVersionOrADownload() {
		// A ver_88 equal to the version code gives no offer, and neither does a newer one with an
		// empty ads list, which leaves no APK URL.
		settings("ver_88", "10", "ads", "1,http://www.game-ads.example/apk/JewelsStar.apk,y,d,a,n,w");
		splash();
		assertEquals(main.class.getName(), next());
		// Reset to the starting value before the second splash, as freshStart does for each test.
		AdUnit.apkUrl = "";
		settings("ver_88", "11", "ads", "");
		splash();
		assertEquals(main.class.getName(), next());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
