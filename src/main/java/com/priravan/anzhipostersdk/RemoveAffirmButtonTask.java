/*
 * Undoes the download confirmation: removes the confirm button and hides the fugaiwuImageView
 * overlay. It then gives the layout back its normal click listener, so later taps go through
 * layout.clickListener again.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.widget.ImageButton;

class RemoveAffirmButtonTask implements Runnable {

    final AdViewLayout layout;
    private final ImageButton button;

    RemoveAffirmButtonTask(AdViewLayout layout, ImageButton button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void run() {
        layout.removeView(button);
        layout.fugaiwuImageView.setVisibility(View.GONE);
        layout.setOnClickListener(layout.clickListener);
    }
}
