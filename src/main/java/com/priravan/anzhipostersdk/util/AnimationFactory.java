/*
 * Each call builds a new 600 ms entrance animation, chosen among five with equal chance from one
 * shared Random.
 */
package com.priravan.anzhipostersdk.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

/**
 * Entrance animations: a fade, or a slide in from one of the four sides, picked at random.
 */
public class AnimationFactory {

    private static final Random random = new Random();

    public static Animation createAnimation() {
        int r = random.nextInt(5);
        Animation animation;
        if (r == 0) {
            animation = new AlphaAnimation(0f, 1f);
        }
        else {
            // r 1 starts one view-width to the left and 2 one to the right; 3 starts one
            // view-height above and 4 one below; each ends at the view's own place.
            float x = r == 1 ? -1f : r == 2 ? 1f : 0f;
            float y = r == 3 ? -1f : r == 4 ? 1f : 0f;
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, 0f);
        }
        animation.setDuration(600);
        return animation;
    }
}
