/*
 * An ImageView, stretched to its bounds, that plays GIF files. loadGif reads the whole file and
 * hands the bytes to GifFrame. With more than one frame it posts a step that advances and shows
 * the next frame every FRAME_TIME milliseconds and then reposts itself. Bytes for which GifFrame
 * gives no frames are decoded as an ordinary image instead.
 */
package com.priravan.anzhipostersdk.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evrevel.util.GifFrame;
import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An image view that plays a GIF file, or shows a still image when the file is no GIF.
 */
public class GifView extends ImageView {

    static final long FRAME_TIME = 100L;

    private GifFrame frames;

    private final Runnable step = new Runnable() {
        public void run() {
            frames.nextFrame();
            setImageBitmap(frames.getImage());
            // The step reposts itself; loadGif removes it before loading another file.
            postDelayed(this, FRAME_TIME);
        }
    };

    public GifView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void loadGif(String path) throws FileNotFoundException {
        // Stops the earlier animation before frames is replaced.
        removeCallbacks(step);
        // A missing file reaches the caller as FileNotFoundException, while read errors are only
        // logged.
        FileInputStream in = new FileInputStream(path);
        byte[] bytes;
        try {
            bytes = CommonUtil.readAll(in);
        }
        catch (IOException e) {
            Logger.log(path + ": " + e);
            return;
        }
        frames = GifFrame.GreateGifImage(bytes);
        if (frames != null && frames.size() > 0) {
            setImageBitmap(frames.getImage());
            if (frames.size() > 1) {
                postDelayed(step, FRAME_TIME);
            }
        }
        else {
            // BitmapFactory gives null for bytes it can't decode, which leaves the view empty.
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
