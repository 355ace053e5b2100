/*
 * Reads and writes strings in the SDK's own private preferences file, which every caller in the
 * app shares.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("anzhi_advert", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is saved by the time putString returns.
        prefs(context).edit().putString(key, value).commit();
    }
}
