/*
 * Checks which banner AdUnit.initAd puts into a game's layout, as chosen by the default locale,
 * the saved online settings and the screen size.
 */
package com.yahoo.ad;

import static com.yahoo.ad.SplashTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.priravan.anzhipostersdk.AdViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BannerTest {

	/** The banner that the game's screen gets, with these settings, in this country. */
	private LinearLayout banner(Locale locale, String... settings) {
		// The locale, settings, version code and AdConfig must all be in place before initAd runs,
		// because its choice depends on them.
		Locale.setDefault(locale);
		settings(settings);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdUnit.initVersionCode(activity);
		AdConfig.configAd(activity);
		LinearLayout ad = new LinearLayout(activity);
		AdUnit.initAd(activity, ad);
		return ad;
	}

	@Test
	public void offHidesTheBannerInChina() {
		assertEquals(View.GONE, banner(Locale.CHINA, "ad_5", "off").getVisibility());
		// Settings come in key/value pairs: here ad_5 is admob and adupd is off, and the banner is
		// still hidden.
		assertEquals(View.GONE, banner(Locale.CHINA, "ad_5", "admob", "adupd", "off").getVisibility());
	}

	@Test
	public void anzShowsTheAnzhiBannerAndPosterInChina() {
		LinearLayout ad = banner(Locale.CHINA, "ad_5", "anz");
		// With anz, the SDK banner becomes the first child and the poster dialog opens as well;
		// adtype set to anz has the same effect.
		assertTrue(ad.getChildAt(0) instanceof AdViewLayout);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(banner(Locale.CHINA, "adtype", "anz").getChildAt(0) instanceof AdViewLayout);
	}

	@Test
	public void otherwiseAdMob() {
		// Every other case falls back to the AdMob AdView as the second child, including off
		// outside China.
		assertTrue(banner(Locale.CHINA).getChildAt(1) instanceof com.google.ads.AdView);
		assertTrue(banner(Locale.CHINA, "ad_5", "x").getChildAt(1) instanceof com.google.ads.AdView);
		assertTrue(banner(Locale.US, "ad_5", "off").getChildAt(1) instanceof com.google.ads.AdView);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void noBannerOnSmallScreens() {
		// On a 320x480 screen nothing is added, and the layout stays visible.
		LinearLayout ad = banner(Locale.CHINA, "ad_5", "anz");
		assertEquals(0, ad.getChildCount());
		assertEquals(View.VISIBLE, ad.getVisibility());
	}
}
