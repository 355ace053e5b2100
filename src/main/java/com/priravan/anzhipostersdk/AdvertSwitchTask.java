/*
 * Runs on the Timer's thread and only posts the current index to switchAdvertHandler, so the view
 * work happens on the handler's thread. It then advances the index and wraps it; with three
 * adverts the order is 0, 1, 2, 0.
 */
package com.priravan.anzhipostersdk;

import java.util.TimerTask;

/**
 * 广告轮播任务
 */
class AdvertSwitchTask extends TimerTask {

    final AdViewLayout layout;

    AdvertSwitchTask(AdViewLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void run() {
        // With a null or empty list, nothing is posted and the index is left unchanged.
        if (AdViewLayout.advertList != null && AdViewLayout.advertList.size() > 0) {
            layout.switchAdvertHandler.obtainMessage(0, layout.currentAdvertIndex, 0).sendToTarget();
            layout.currentAdvertIndex++;
            if (layout.currentAdvertIndex == AdViewLayout.advertList.size()) {
                layout.currentAdvertIndex = 0;
            }
        }
    }

}
