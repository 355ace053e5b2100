/*
 * Shows the ad image file named by CCHomeAds full screen, in the orientation CCHomeAds asks for.
 * It closes itself after CCHomeAds.mAdsShowTime milliseconds, or on a tap in the close area. A tap
 * in the free-ads area calls CCHomeAds.adOutFlow and opens mFreeAdsUrl in a viewer. onCreate reads
 * every setting from static fields of CCHomeAds, so they must be set before the activity starts.
 */
package com.LandeTo.API;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 全屏显示广告图片；按钮坐标以图片像素计，按屏幕缩放
 */
public class CCHomeAdsActivity extends Activity implements View.OnTouchListener {

	private Bitmap mBitmap;

	private final Handler mHandler = new Handler();

	private final Runnable mClose = new Runnable() {
		public void run() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(CCHomeAds.mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// With no folder set, the image is read from the app's private files folder.
		String folder = CCHomeAds.mFileFolderPath != null ? CCHomeAds.mFileFolderPath
				: getFilesDir().getAbsolutePath();
		mBitmap = BitmapFactory.decodeFile(folder + "/" + CCHomeAds.mFileName);
		// A missing or undecodable file ends the activity before any view or timer exists; onTouch
		// relies on mBitmap being non-null.
		if (mBitmap == null) {
			finish();
			return;
		}
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(mBitmap);
		view.setOnTouchListener(this);
		setContentView(view);
		mHandler.postDelayed(mClose, CCHomeAds.mAdsShowTime);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every event is consumed, but only the lift acts, so one tap triggers one action.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		// FIT_XY stretches the bitmap over the whole view, so the touch is scaled from view pixels
		// to bitmap pixels: with a 480-wide bitmap on a 720-wide view, a tap at x 360 becomes 240.
		int x = (int) (event.getX() * mBitmap.getWidth() / v.getWidth());
		int y = (int) (event.getY() * mBitmap.getHeight() / v.getHeight());
		if (contains(CCHomeAds.mCloseBtn, x, y)) {
			finish();
		} else if (contains(CCHomeAds.mFreeAdsBtn, x, y)) {
			CCHomeAds.adOutFlow();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CCHomeAds.mFreeAdsUrl)));
		}
		return true;
	}

	private static boolean contains(CCHomeAds.CRect r, int x, int y) {
		// All four edges count as inside.
		return x >= r.left && x <= r.right && y >= r.top && y <= r.bottom;
	}

	@Override
	protected void onDestroy() {
		// Drops the pending close so finish isn't posted after the activity is destroyed.
		mHandler.removeCallbacks(mClose);
		super.onDestroy();
	}
}
