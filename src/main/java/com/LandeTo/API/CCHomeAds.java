/*
 * Fetches a home-screen ad configuration from the server, keeps the ad picture on disk and opens
 * CCHomeAdsActivity at random. loadHomeAds calls init to reset the defaults and checks the
 * network, then getAdsInfo starts a thread. When the reply's "flag" is "1", that thread fills the
 * static fields and calls getHomeAds on the same thread. getHomeAds compares the stored "picname"
 * preference with mFileName, then either downloads the picture on another thread or shows the ad.
 * All state is static and shared by the caller and both threads, so init must run before anything
 * reads mActivity.
 */
package com.LandeTo.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CCHomeAds {

	public static final long ConnectTime = 4500L;

	/**
	 * 10 * 1024 * 3 = 30720 bytes, the chunk size downloadAds reads per call.
	 */
	public final static int PictureBuffLen = 10 * 1024 * 3; // 图片缓冲区大小

	public static final String ServerUrl = "http://www.game-ads.example/w/BasCount/adcheck"; // 广告信息地址

	public static Activity mActivity;

	public static Random mRandom = new Random();

	public static String mPictureUrl; // 图片地址

	/**
	 * Upper bound for the random draw. With range 2 and valid range 1, r is 0 or 1 and the ad
	 * shows only for r == 0, half the time.
	 */
	public static int mAdsShowRange; // 广告展示区间1~mRangr

	public static int mAdsShowValidRange; // 广告展示有效区间1~mRangr

	public static int mAdsShowTime; // 广告展示时间

	public static String mFreeAdsUrl; // 免费试玩地址

	public static final String FolderName = "temp";// sdcard文件夹名字

	public static final String PackageName = "com.game.JewelsStar"; // 包名

	public static final String PreferencesFileName = "homePre"; // 配置文件名字

	/**
	 * Set by isStorageExit when external storage is mounted. While it stays null, pictures go to
	 * the app's private files directory instead.
	 */
	public static String mFileFolderPath = null; // 文件夹路径

	/**
	 * Last path segment of mPictureUrl; for example ".../ads/pic.png" gives "pic.png".
	 */
	public static String mFileName; // 图片名

	/**
	 * Text after the last "id=" in mFreeAdsUrl; for example "...?id=com.a.b" gives "com.a.b".
	 */
	public static String mTargetPackageName; // 目标包名

	/**
	 * Set true by init and changed by setHomeAdsVisible. Both places that show the ad require it.
	 */
	public static boolean mClienVisible; // 是否显示广告接口

	/**
	 * Resets the defaults on every loadHomeAds, so values from an earlier server reply are
	 * replaced until the next reply arrives.
	 */
	protected static final void init(Activity activity) {
		mActivity = activity;
		mClienVisible = true;
		mAdsShowValidRange = 1;
		mAdsShowRange = 2;
		mAdsShowTime = 5000;
		mRandom.setSeed(System.nanoTime());
	}

	// 网络判断
	public static boolean isNetWorkAvailable(Context con) {
		// Returns true only when there is an active network and it is connected.
		ConnectivityManager connectivity = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo(); // 当前活动的网络
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	public static final void loadHomeAds(Activity activity) {
		init(activity);
		// Without a network nothing is fetched, and mIsVisible keeps whatever value it had.
		if (false == isNetWorkAvailable(activity)) {
			Log.d("TAG", "net error!");
		} else { // 有网络
			getAdsInfo(); // 开线程去获取图片信息
		}
	}

	/**
	 * 检查本地广告图片，需要时下载，并按概率显示广告
	 */
	protected static final void getHomeAds() {
		// mIsVisible becomes true only after a reply with flag "1".
		if (true == mIsVisible) { // 是否继续显示广告
			// Called for its side effect: it sets mFileFolderPath when storage is mounted, and
			// every later path choice depends on that.
			isStorageExit("temp");
			Bitmap bitmap = null;
			// Nothing is shown or downloaded once the target package is installed.
			if (false == chkApkIsInstalled(mTargetPackageName)) { // 是否安装了目标应用
				SharedPreferences settings = mActivity
						.getSharedPreferences(PreferencesFileName,
								Activity.MODE_PRIVATE);
				// The file name recorded at the last savePreferences. It is empty when nothing was
				// saved yet or after a failed download.
				String picname = settings.getString("picname", "");
				if (mFileFolderPath != null) {
					bitmap = BitmapFactory.decodeFile(mFileFolderPath + "/"
							+ mFileName);
				} else {
					bitmap = BitmapFactory.decodeFile(mActivity
							.getFilesDir().getAbsolutePath()
							+ "/" + mFileName);
				}
				// Decoding fails when the file is absent or unreadable. The new name is recorded
				// and the picture is fetched again.
				if (null == bitmap) {
					savePreferences();
					downloadAds();
				} else {
					// The bitmap only proves the file decodes, so it is released at once.
					bitmap.recycle();
					if (picname.length() == 0) { // 上次记录错误
						savePreferences();
						downloadAds(); // 调用线程下载更新图片
					} else if (picname.equals(mFileName)) { // 是否已经更新
						String loadPath = mActivity.getFilesDir()
								.getAbsolutePath() + "/" + picname;
						if (mFileFolderPath != null) {
							loadPath = mFileFolderPath + "/" + mFileName;
						}
						if (true == chkFileIsExist(loadPath)) {
							// nextInt(n) yields 0 to n-1. With art "5,2,…", r is 0 to 4 and the ad
							// shows for 0 or 1, two times in five.
							int r = mRandom.nextInt(mAdsShowRange)
									% mAdsShowRange;
							if ((r < mAdsShowValidRange) && true == mClienVisible) {
								showAds(mFileName);
							}
						} else {
							downloadAds();
						}
					} else {
						// 清除文件
						String delPic = mActivity.getFilesDir()
								.getAbsolutePath() + "/" + picname;
						// The old file is removed from the same location rule used for new files
						// before the new name is saved.
						if (mFileFolderPath != null) {
							delPic = mFileFolderPath + "/" + picname;
						}
						deleteFile(delPic);
						savePreferences();
						// 调用线程下载更新图片
						downloadAds();
					}
				}
			}
		}

	}

	public static final void setHomeAdsVisible(boolean visible) {
		mClienVisible = visible;
	}

	/**
	 * With no external folder, a bare name is passed, because openFileOutput takes a name rather
	 * than a path.
	 */
	protected static final void downloadAds() {
		if (mFileFolderPath != null) {
			downloadAds(mPictureUrl, mFileFolderPath + "/" + mFileName);
		} else {
			downloadAds(mPictureUrl, mFileName);
		}
	}

	public static boolean mIsVisible = false; // 是否显示

	/**
	 * 获得更新信息
	 */
	public static final void getAdsInfo() {
		// Network work and the follow-up in getHomeAds run off the calling thread.
		Thread check = new Thread() {
			public void run() {
				@SuppressWarnings("unchecked")
				Map<String, String> maps = (Map<String, String>) HttpClient.doRequest2Object(ServerUrl);
				// 解析返回的广告信息
				if (null != maps) {
					try {
						// Any missing key, a short list or a non-number throws, and the empty
						// catch swallows it. Fields already set keep their new values, and
						// mIsVisible stays true.
						if ("1".equals(maps.get("flag"))) {
							mIsVisible = true;
							mPictureUrl = maps.get("adurl");
							mFreeAdsUrl = maps.get("freeurl");
							mFileName = mPictureUrl.substring(mPictureUrl
									.lastIndexOf("/") + 1);
							mTargetPackageName = mFreeAdsUrl
									.substring(mFreeAdsUrl.lastIndexOf("id=") + 3);
							// Each position string holds four comma-separated integers in the
							// order left, top, right, bottom.
							String[] posStr = maps.get("closepos").split(",");
							mCloseBtn.left = Integer.parseInt(posStr[0]);
							mCloseBtn.top = Integer.parseInt(posStr[1]);
							mCloseBtn.right = Integer.parseInt(posStr[2]);
							mCloseBtn.bottom = Integer.parseInt(posStr[3]);
							posStr = maps.get("freepos").split(",");
							mFreeAdsBtn.left = Integer.parseInt(posStr[0]);
							mFreeAdsBtn.top = Integer.parseInt(posStr[1]);
							mFreeAdsBtn.right = Integer.parseInt(posStr[2]);
							mFreeAdsBtn.bottom = Integer.parseInt(posStr[3]);
							// "art" holds three integers: show range, valid range and show time.
							posStr = maps.get("art").split(",");
							mAdsShowRange = Integer.parseInt(posStr[0]);
							mAdsShowValidRange = Integer.parseInt(posStr[1]);
							mAdsShowTime = Integer.parseInt(posStr[2]);
							getHomeAds(); // 获取广告
						} else {
							mIsVisible = false;
						}
					} catch (Exception e) {
					}
				}
			}
		};
		check.start();
	}

	/**
	 * 校验是否安装了指定包名应用
	 * 
	 * @param packagename
	 *            判断包名
	 * @return 结果
	 */
	protected static final boolean chkApkIsInstalled(String packagename) {
		// Linear scan over every installed package; the loop stops at the first exact name match.
		boolean isExists = false;
		List<PackageInfo> packageInfos = mActivity.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			if (packageInfo.packageName.equals(packagename)) {
				isExists = true;
				break;
			}
		}
		return isExists;
	}

	/**
	 * 保存最新配置信息
	 */
	public static final void savePreferences() {

		SharedPreferences preferences = mActivity.getSharedPreferences(
				PreferencesFileName, Activity.MODE_PRIVATE);
		// commit writes synchronously, so the name is on disk before the download thread starts.
		preferences.edit().putString("picname", mFileName).commit();
	}

	/**
	 * 文件存在判断
	 * 
	 * @param filepath
	 *            文件路径
	 * @return 结果
	 */
	protected static final boolean chkFileIsExist(String filepath) {
		// A zero-length file counts as missing, so an empty download leads to a new download.
		boolean isExsits = false;
		File file = new File(filepath);
		if (true == file.exists()) {
			if (0 != file.length()) {
				isExsits = true;
			}
		}
		return isExsits;
	}

	/**
	 * 删除文件
	 * 
	 * @param filepath
	 */
	protected static final void deleteFile(String filepath) {
		File oldfile = new File(filepath);
		if (true == oldfile.exists()) {
			oldfile.delete();
		}
	}

	/**
	 * Returns true only when storage is mounted. In that case it also sets mFileFolderPath and
	 * creates the folder; otherwise mFileFolderPath is left unchanged.
	 */
	public static final boolean isStorageExit(String homekey) {
		boolean writable = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			writable = true;
			String path = sdcardDir.getPath() + "/" + homekey;
			mFileFolderPath = path;
			File picDir = new File(path);
			if (!picDir.exists()) {
				picDir.mkdirs();
			}
		}
		return writable;
	}

	public static final void adOutFlow() {
		// Sends the fixed PackageName as the pd query parameter through CCWebConn.connectServer.
		CCWebConn.connectServer(
				mActivity,
				"http://www.game-ads.example/w/BasCount/adoutflow?pd="
						+ PackageName);
	}

	public static final void adInFlow() {
		CCWebConn.connectServer(mActivity,
				"http://www.game-ads.example/w/BasCount/adinflow?pd="
						+ PackageName);
	}

	/**
	 * Runs on a thread named "loadads". On success it writes the picture, then shows the ad with
	 * the same odds as getHomeAds.
	 */
	public static final void downloadAds(final String urlAddr,
			final String picName) {
		Thread downThread = new Thread() {
			public void run() {
				OutputStream os = null;
				InputStream in = null;
				try {
					URL url = new URL(urlAddr);
					File outFile = new File(picName);
					// With no external folder, picName is a bare name written into app-private
					// storage.
					if (mFileFolderPath == null) {
						os = mActivity.openFileOutput(picName,
								Context.MODE_PRIVATE);
					} else {
						os = new FileOutputStream(outFile);
					}

					url.openConnection();
					in = url.openStream();
					byte[] bb = new byte[PictureBuffLen];
					while (true) {
						int readByteLen = in.read(bb);
						if (readByteLen == -1) {
							break;
						}
						byte[] sb = null;
						// A short read is copied into an exact-length array so only the bytes read
						// are written. For example, 1000 bytes read gives a 1000-byte copy.
						if (readByteLen < PictureBuffLen) {
							sb = new byte[readByteLen];
							System.arraycopy(bb, 0, sb, 0, sb.length);
							os.write(sb);
						} else {
							os.write(bb);
						}
					}
					bb = null;
					Log.d("TAG", " c ");
					in.close();
					os.close();
					int r = mRandom.nextInt(mAdsShowRange) % mAdsShowRange;
					if ((r < mAdsShowValidRange) && true == mClienVisible) {
						showAds(mFileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing the name and saving it leaves "picname" empty, so the next
					// getHomeAds takes the re-download path.
					mFileName = "";
					savePreferences();
				} finally {
					// Closes the streams when an exception interrupts the copy; errors while
					// closing are ignored.
					try {
						if (null != os) {
							os.close();
						}
						if (null != in) {
							in.close();
						}
					} catch (Exception e) {
					}
				}
			}
		};
		downThread.setName("loadads");
		downThread.start();
	}

	public static boolean mIsLandscape = false;// 是否是横屏

	/**
	 * Defaults until a server reply supplies closepos and freepos.
	 */
	public static CRect mCloseBtn = new CRect(274, 6, 313, 43); // 关闭按钮坐标

	public static CRect mFreeAdsBtn = new CRect(12, 428, 106, 467);// 下载按钮坐标

	/**
	 * Plain rectangle holder. The constructor takes left, top, right, bottom, not the field order.
	 */
	public static class CRect {
		public int top, left, right, bottom;

		public CRect(int l, int t, int r, int b) {
			top = t;
			left = l;
			right = r;
			bottom = b;
		}
	}

	/**
	 * 显示广告
	 * 
	 * @param picName
	 *            广告图片名字
	 */
	public static final void showAds(final String picName) {
		// picName is not passed on; the intent carries no extras.
		Intent homeIntent = new Intent(mActivity, CCHomeAdsActivity.class);
		mActivity.startActivity(homeIntent);
	}

}
