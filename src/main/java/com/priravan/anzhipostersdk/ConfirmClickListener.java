package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

/**
 * Takes no action, and the PosterDialog argument is not kept.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(PosterDialog posterDialog) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
