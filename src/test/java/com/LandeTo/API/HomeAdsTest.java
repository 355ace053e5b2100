/*
 * Robolectric tests for the CCHomeAds home-screen ad. A local AdServer answers the adcheck request
 * from stub files or from a generated reply, the picture is downloaded, and CCHomeAdsActivity is
 * started to show it. Later tests build that activity directly and drive it with scaled touches
 * and main-looper time. Every test must call serve, because stop closes the server that serve
 * creates.
 */
package com.LandeTo.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import host.AdServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The qualifiers fix the content view size that touch scales into; native graphics give real
 * bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAdsTest {

	/**
	 * Holds generated adcheck replies apart from stubs/data.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private AdServer server;

	@After
	public void stop() {
		server.close();
	}

	/** The server's adcheck reply: stubs/data's, or one with this flag and art. */
	private void serve(String flag, String art) throws Exception {
		// With a null flag the stub directory is served as it is; otherwise a fresh tree in the
		// temporary folder replaces it, laid out by host and path as stubs/data is.
		File data = new File("stubs/data");
		if (flag != null) {
			data = folder.getRoot();
			File check = new File(data, "www.game-ads.example/w/BasCount/adcheck.properties");
			check.getParentFile().mkdirs();
			// The reply carries the given flag and art, together with a fixed picture URL,
			// free-game link and button positions.
			Files.writeString(check.toPath(), "flag=" + flag + "\nadurl=http://www.game-ads.example/pic/home.png\n"
					+ "freeurl=market://details?id=com.example.free\nclosepos=1,2,3,4\nfreepos=5,6,7,8\nart=" + art + "\n");
			File picture = new File(data, "www.game-ads.example/pic/home.png");
			picture.getParentFile().mkdirs();
			// The stub picture is copied in, so this reply's download yields the same file as the
			// stub reply's.
			Files.copy(new File("stubs/data/www.game-ads.example/pic/home.png").toPath(), picture.toPath());
		}
		server = new AdServer(data);
	}

	private Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private File picture() {
		// While mFileFolderPath is null this falls back to the app's files folder, which is where
		// homeAd copies the picture.
		return new File(CCHomeAds.mFileFolderPath != null ? CCHomeAds.mFileFolderPath : app.getFilesDir().getPath(), "home.png");
	}

	@Test
	public void theServersPictureIsDownloadedAndShown() throws Exception {
		serve(null, null);
		CCHomeAds.loadHomeAds(game());
		// The load does not finish before loadHomeAds returns, so the test polls until the ad
		// activity has been started.
		AdServer.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(CCHomeAdsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The saved file must have the stub picture's length, and the show time and button
		// rectangles must be the ones that loading set.
		assertEquals(2561, picture().length());
		assertEquals(5000, CCHomeAds.mAdsShowTime);
		assertEquals(274, CCHomeAds.mCloseBtn.left);
		assertEquals(467, CCHomeAds.mFreeAdsBtn.bottom);
	}

	@Test
	public void theAdShowsWhenTheAppTargetsNougatOrLater() throws Exception {
		// With targetSdkVersion raised to N, the ad must still reach the screen and record the
		// picture name under picname in CCHomeAds' preferences.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		serve(null, null);
		CCHomeAds.loadHomeAds(game());
		AdServer.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("home.png", app.getSharedPreferences(CCHomeAds.PreferencesFileName, 0).getString("picname", ""));
	}

	@Test
	public void flagZeroShowsNothing() throws Exception {
		serve("0", "1,1,5000");
		CCHomeAds.loadHomeAds(game());
		assertNotNull(server.await("adcheck"));
		// After the flag-0 reply, mIsVisible turns false. The short sleep gives any late picture
		// request or activity start time to appear before the test asserts that neither happened.
		AdServer.until(() -> !CCHomeAds.mIsVisible);
		Thread.sleep(300);
		assertNull(server.await("home.png"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void hiddenHomeAdsDownloadButDontShow() throws Exception {
		serve("1", "1,1,5000");
		Activity game = game();
		CCHomeAds.loadHomeAds(game);
		// Hiding the ad right after loading still lets the picture download in full (2561 bytes,
		// as in the stub case), but no activity may start.
		CCHomeAds.setHomeAdsVisible(false);
		assertNotNull(server.await("home.png"));
		AdServer.until(() -> picture().length() == 2561);
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private ActivityController<CCHomeAdsActivity> homeAd() throws Exception {
		serve(null, null);
		// init sets CCHomeAds up against the stub server, then the static fields are set by hand
		// so the activity shows home.png. mFileFolderPath must be cleared before picture() is
		// called, or the copy lands in another folder.
		CCHomeAds.init(game());
		CCHomeAds.mFileFolderPath = null;
		CCHomeAds.mFileName = "home.png";
		CCHomeAds.mFreeAdsUrl = "market://details?id=com.example.free";
		Files.copy(new File("stubs/data/www.game-ads.example/pic/home.png").toPath(), picture().toPath());
		return Robolectric.buildActivity(CCHomeAdsActivity.class).setup();
	}

	/** A touch at a pixel of the 320x480 picture, shown on the 480x800 screen. */
	private static void touch(Activity activity, int x, int y) {
		View view = activity.findViewById(android.R.id.content);
		// The picture is stretched over the content view, so each picture pixel is scaled by the
		// view's size. On the 480-pixel-wide view, x = 290 becomes 290 * 480 / 320 = 435.
		float sx = x * view.getWidth() / 320f, sy = y * view.getHeight() / 480f;
		// A down and then an up at the same point make one tap on the content's first child.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			((android.view.ViewGroup) view).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, sx, sy, 0));
		}
	}

	@Test
	public void theCloseButtonCloses() throws Exception {
		CCHomeAdsActivity ad = homeAd().get();
		// (150,200) lies inside the picture but off the close button, so the activity must stay
		// open; (290,20) near the top right closes it.
		touch(ad, 150, 200);
		assertFalse(ad.isFinishing());
		touch(ad, 290, 20);
		assertTrue(ad.isFinishing());
	}

	@Test
	public void theFreeButtonReportsAndOpensTheFreeGame() throws Exception {
		CCHomeAdsActivity ad = homeAd().get();
		// A tap near the bottom left hits the free-ad button, which reports adoutflow with the
		// game's package and then opens mFreeAdsUrl.
		touch(ad, 50, 450);
		assertNotNull(server.await("GET http://www.game-ads.example/w/BasCount/adoutflow?pd=com.game.JewelsStar"));
		Intent free = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.example.free", free.getDataString());
	}

	@Test
	public void theAdClosesItselfInTime() throws Exception {
		CCHomeAdsActivity ad = homeAd().get();
		// Main-looper time is advanced in two steps to bracket the automatic close: the activity
		// is still open at 4900 ms and finishing by 5100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(ad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(ad.isFinishing());
	}

	@Test
	public void adInFlowReachesTheServer() throws Exception {
		serve(null, null);
		CCHomeAds.init(game());
		// adInFlow sends an adinflow request carrying the game's package to the server.
		CCHomeAds.adInFlow();
		assertNotNull(server.await("GET http://www.game-ads.example/w/BasCount/adinflow?pd=com.game.JewelsStar"));
	}
}
