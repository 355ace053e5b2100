/*
 * Checks for a newer version of the app, asks the user, then downloads it and opens the installer.
 * checkUpdate compares an integer remote config value, named "ver_" plus AdUnit.versionPre and
 * read through MobclickAgent, with the app's versionCode. It shows the dialog and returns true
 * only when the remote value is higher and AdUnit.apkUrl isn't empty. Update enqueues the download
 * with DownloadManager and waits for its completion broadcast. Later and the end of the download
 * both carry on through goHandler, so act must be a Weclome, and mgr must be set before download
 * runs.
 */
package com.yahoo.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

// 检测新版本，下载并安装
public class AdUpdate {
	public static DownloadManager mgr = null;
	public static boolean beDownstate = false;
	public static int ftimes = 0;
	private static long downloadId = -1;

	public static boolean checkUpdate(final Activity act) {
		int newVersion;
		int ownVersion;
		try {
			// A missing, blank or non-numeric value throws and gives false, as does missing
			// package info.
			newVersion = Integer.parseInt(MobclickAgent.getConfigParams(act, "ver_" + AdUnit.versionPre).trim());
			ownVersion = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return false;
		}
		if (newVersion <= ownVersion || AdUnit.apkUrl.equals("")) {
			return false;
		}
		// The dialog can't be cancelled, so it ends only through Update or Later.
		new AlertDialog.Builder(act)
				.setTitle("New version")
				.setMessage("A new version is ready. Update now?")
				.setCancelable(false)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(act);
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goOn(act);
					}
				})
				.show();
		// True means the dialog was shown and carrying on is left to its buttons, through goOn.
		return true;
	}

	private static void goOn(Activity act) {
		((Weclome) act).goHandler.sendEmptyMessage(0);
	}

	private static void download(final Activity act) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AdUnit.apkUrl));
		// Saved as update.apk in the app's external files folder.
		request.setDestinationInExternalFilesDir(act, null, "update.apk");
		// Registered on the application context, so it doesn't depend on act's lifetime; it
		// unregisters itself once its own download's broadcast arrives.
		act.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The broadcast fires for every finished download, so other downloads are ignored.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
					return;
				}
				context.unregisterReceiver(this);
				Cursor c = mgr.query(new DownloadManager.Query().setFilterById(downloadId));
				// The installer starts only when the download succeeded; any other status just
				// carries on.
				if (c != null && c.moveToFirst()
						&& c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))),
							"application/vnd.android.package-archive");
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(install);
				}
				if (c != null) {
					c.close();
				}
				// goOn runs whatever the outcome, so the app continues even after a failed
				// download.
				goOn(act);
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		downloadId = mgr.enqueue(request);
		// beDownstate and ftimes are set here but not read in this class.
		beDownstate = true;
		ftimes++;
	}
}
