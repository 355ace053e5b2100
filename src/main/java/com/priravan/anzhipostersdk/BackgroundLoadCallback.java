/*
 * When the image file is ready, the background GifView is made visible and plays the file at that
 * path. A FileNotFoundException goes back to the loader.
 */
package com.priravan.anzhipostersdk;

import android.view.View;

import com.priravan.anzhipostersdk.gif.GifView;
import com.priravan.anzhipostersdk.util.ImageLoadCallback;

import java.io.FileNotFoundException;

class BackgroundLoadCallback implements ImageLoadCallback {


    private final GifView view;
    final AdvertDisplayHandler handler;

    BackgroundLoadCallback(AdvertDisplayHandler handler, GifView view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onLoaded(String path) throws FileNotFoundException {
        view.setVisibility(View.VISIBLE);
        view.loadGif(path);
    }
}
