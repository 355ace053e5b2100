/*
 * Handles each download request on the IntentService's worker thread, one intent at a time. It
 * posts a notification keyed by adid with the title and content extras, then fetches the
 * adview_url extra. The reply is written to the app's files folder as advert_<adid>.apk, and the
 * package installer is started on that file in a new task. Failures are only logged, and the
 * notification stays.
 */
package com.priravan.anzhipostersdk.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.Logger;

import java.io.FileOutputStream;

/**
 * Downloads an advertised app: the reply of the ad server to adview_url (a POST of
 * requestContent when isPost), notifies with the advert's title and content, then opens the
 * package installer on the file.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // adid defaults to 0 when missing and names both the notification and the file, so a
        // repeat download of the same advert replaces both.
        int adid = intent.getIntExtra("adid", 0);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(adid, notification);
        try {
            // When isPost is false the requestContent extra is ignored and a GET is sent.
            byte[] apk = CommonUtil.request(intent.getStringExtra("adview_url"),
                    intent.getBooleanExtra("isPost", false) ? intent.getStringExtra("requestContent") : null);
            String name = "advert_" + adid + ".apk";
            FileOutputStream out = openFileOutput(name, MODE_WORLD_READABLE);
            out.write(apk);
            out.close();
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(getFileStreamPath(name)), "application/vnd.android.package-archive");
            // Starting an activity from a service context needs NEW_TASK.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
        catch (Exception e) {
            Logger.log("download " + adid + ": " + e);
        }
    }
}
