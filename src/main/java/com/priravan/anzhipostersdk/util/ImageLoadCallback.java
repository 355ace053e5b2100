/*
 * A one-method callback that ImageLoader invokes with the cached file's path; ImageLoader logs any
 * FileNotFoundException it throws.
 */
package com.priravan.anzhipostersdk.util;

import java.io.FileNotFoundException;

/**
 * Called on the main thread with the path of the loaded image file.
 */
public interface ImageLoadCallback {
    void onLoaded(String path) throws FileNotFoundException;
}
