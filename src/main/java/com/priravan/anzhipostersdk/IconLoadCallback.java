/*
 * When the icon file is ready, the icon GifView is made visible, given a fresh animation and made
 * to play the file at that path. The animation is attached before loading, so it applies to the
 * newly shown icon.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.animation.Animation;

import com.priravan.anzhipostersdk.gif.GifView;
import com.priravan.anzhipostersdk.util.AnimationFactory;
import com.priravan.anzhipostersdk.util.ImageLoadCallback;

import java.io.FileNotFoundException;

class IconLoadCallback implements ImageLoadCallback {

    private final GifView view;

    final AdvertDisplayHandler handler;

    IconLoadCallback(AdvertDisplayHandler handler, GifView view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onLoaded(String path) throws FileNotFoundException {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationFactory.createAnimation();
        view.setAnimation(animation);
        view.loadGif(path);
    }
}
