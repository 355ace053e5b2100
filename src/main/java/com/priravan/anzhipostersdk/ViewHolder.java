package com.priravan.anzhipostersdk;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's three views so recycled rows skip findViewById.
 */
class ViewHolder {
    ImageView logoImage;
    ImageView posterImage;
    TextView titleText;
}
