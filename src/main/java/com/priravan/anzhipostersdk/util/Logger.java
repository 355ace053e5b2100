/*
 * Writes the SDK's messages to the platform log at debug level under one fixed tag.
 */
package com.priravan.anzhipostersdk.util;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("Anzhi_Advert", msg);
    }
}
