/*
 * Builds ad server URLs and sends statistics records. The static serverUrl serves both the advert
 * list and the stats; its last path segment is a JSON-like text of time, device id, advert id, app
 * id and Wi-Fi IP, encrypted by CryptoUtil with the stored secret. getInstance returns one shared
 * reporter, whose record queues each POST on a single background thread so the POSTs go out one at
 * a time.
 */
package com.priravan.anzhipostersdk.data;

import android.content.Context;

import com.priravan.anzhipostersdk.DeviceInfo;
import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.CryptoUtil;
import com.priravan.anzhipostersdk.util.Logger;
import com.priravan.anzhipostersdk.util.PrefsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each record (21 shown, 22 clicked, 23 link opened) to the ad server, in order, in the
 * background.
 */
public class StatsReporter {

    private static StatsReporter instance;
    private Context context;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * Being synchronized keeps two threads from making two instances; each call replaces the
     * stored context with the application context, which outlives any activity.
     */
    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The server's URL for an action, with the token that the download click makes: the device's
     * values encrypted with the app's secret.
     */
    public static String serverUrl(Context context, String action, Object adid) {
        // Both values are written by the AdViewLayout constructor and are null before it runs.
        String appid = PrefsUtil.getString(context, "appid", null);
        String secret = PrefsUtil.getString(context, "secret", null);
        String hashCode = String.format("{'unixtime':%s,'deviceid':'%s','adid':'%s','appid':'%s','ip':'%s'}", CommonUtil.currentTime(), DeviceInfo.getImei(context), adid, appid, DeviceInfo.getWifiIpAddress(context));
        // Base64 output can contain '/', which would split the path, so each one becomes "**":
        // "ab/c" is sent as "ab**c".
        return String.format("http://ad.priravan.com/web/ad/%s/%s/%s", action, appid, CryptoUtil.encrypt(hashCode, secret).replace("/", "**"));
    }

    /**
     * Queues the request and returns at once.
     */
    public void record(final int adid, final int type, final long time) {
        // Captures the context now, so a later getInstance call can't change the one this task
        // uses.
        final Context context = this.context;
        sender.execute(new Runnable() {
            public void run() {
                try {
                    // POSTs the record's JSON-like body to the stat URL; a failure is logged and
                    // the record is dropped, with no retry.
                    CommonUtil.request(serverUrl(context, "stat", adid), String.format("{'adid':%s,'type':%s,'time':%s}", adid, type, time));
                }
                catch (Exception e) {
                    Logger.log("stat " + adid + "/" + type + ": " + e);
                }
            }
        });
    }
}
