/*
 * Any message, whatever its contents, makes the layout refresh its adverts on the looper of the
 * thread that created this handler.
 */
package com.priravan.anzhipostersdk;

import android.os.Handler;
import android.os.Message;

class AdRefreshHandler extends Handler {

    final AdViewLayout layout;

    AdRefreshHandler(AdViewLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        layout.refreshAdverts();
    }
}
