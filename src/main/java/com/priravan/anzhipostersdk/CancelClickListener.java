package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

/**
 * Takes no action, and the PosterDialog argument is not kept.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(PosterDialog posterDialog) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
