package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

/**
 * Takes no action, and the WebActivity argument is not kept.
 */
class WebClickListener implements DialogInterface.OnClickListener {
    WebClickListener(WebActivity webActivity) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
