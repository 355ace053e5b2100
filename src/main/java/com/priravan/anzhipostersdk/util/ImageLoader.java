/*
 * Caches each URL's image in the app's cache folder, in a file named from the URL's hash. Each
 * call starts a new thread, which downloads only when that file is missing and then posts the
 * callback to the main looper.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Downloads an image to the cache folder, once per URL, then hands its path to the callback on
 * the main thread.
 */
public class ImageLoader {

    public static void load(final String url, final ImageLoadCallback callback, Context context) {
        // Names come from String.hashCode, so two URLs with the same hash share one file.
        final File file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                try {
                    if (!file.exists()) {
                        byte[] data = CommonUtil.request(url, null);
                        // Writing to a .part file and renaming it keeps a download that is cut
                        // short from leaving a partial file under the final name, which exists()
                        // would take as cached.
                        File part = new File(file.getPath() + ".part");
                        FileOutputStream out = new FileOutputStream(part);
                        out.write(data);
                        out.close();
                        part.renameTo(file);
                    }
                    // Posting to the main looper lets the callback touch views.
                    main.post(new Runnable() {
                        public void run() {
                            try {
                                callback.onLoaded(file.getAbsolutePath());
                            }
                            catch (FileNotFoundException e) {
                                Logger.log(e.toString());
                            }
                        }
                    });
                }
                catch (Exception e) {
                    // A failed download is logged and the callback never runs.
                    Logger.log("image " + url + ": " + e);
                }
            }
        }.start();
    }
}
