/*
 * Helpers the SDK shares: the current Unix time, lookups of permissions and manifest meta-data,
 * decoding images from assets or the class path into drawables, and a blocking HTTP request that
 * reads the whole reply. request and readAll do their I/O on the calling thread, so callers run
 * them off the main thread.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtil {

    /** Unix time in seconds. */
    public static long currentTime() {
        // Integer division drops the milliseconds: 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /** Whether this app holds the permission. */
    public static boolean hasPermission(Context context, String permission) {
        // Checks this app's own package against its grants.
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** A string meta-data value of the app's manifest, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            // When the app has no meta-data bundle the call throws inside the try, so it also
            // returns null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        }
        catch (Exception e) {
            Logger.log("meta-data " + key + ": " + e);
            return null;
        }
    }

    /** An image from the app's assets/, or null. */
    public static Drawable getAssetDrawable(Context context, String name) {
        try {
            // decode closes the asset stream.
            return decode(context, context.getAssets().open(name));
        }
        catch (IOException e) {
            Logger.log(e.toString());
            return null;
        }
    }

    /** An image that the SDK carries on its class path, or null. */
    public static Drawable getDrawable(Context context, String name) {
        // The leading slash makes the name absolute on the class path rather than relative to this
        // class's package.
        InputStream in = CommonUtil.class.getResourceAsStream("/" + name);
        try {
            // A missing resource gives a null stream, and null is returned without decoding.
            return in == null ? null : decode(context, in);
        }
        catch (IOException e) {
            Logger.log(e.toString());
            return null;
        }
    }

    private static Drawable decode(Context context, InputStream in) throws IOException {
        try {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        }
        finally {
            in.close();
        }
    }

    /** The reply of a GET, or of a POST of body when body isn't null. */
    public static byte[] request(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten-second connect and read timeouts.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                // Turning on output makes HttpURLConnection send a POST.
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // An HTTP error status makes getInputStream throw IOException, so only a successful
            // reply is returned.
            return readAll(conn.getInputStream());
        }
        finally {
            // The connection is dropped even when the request fails.
            conn.disconnect();
        }
    }

    /** All the bytes of a stream, which is closed. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            return data.toByteArray();
        }
        finally {
            in.close();
        }
    }
}
