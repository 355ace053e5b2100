/*
 * Handles a tap on the ad view. It records event 22 for AdViewLayout.currentAdvert, then acts on
 * clickType: 1 asks for download confirmation, and 5 records event 23 and opens the advert's link.
 * Other types are only recorded. adViewInterface is notified last, whatever the type.
 */
package com.priravan.anzhipostersdk;

import android.text.TextUtils;
import android.view.View;

import com.priravan.anzhipostersdk.data.StatsReporter;
import com.priravan.anzhipostersdk.util.CommonUtil;

class AdClickListener implements View.OnClickListener {

    final AdViewLayout adViewLayout;

    AdClickListener(AdViewLayout layout) {
        this.adViewLayout = layout;
    }

    @Override
    public void onClick(View view) {
        StatsReporter.getInstance(adViewLayout.getContext()).record(AdViewLayout.currentAdvert.id, 22, CommonUtil.currentTime());
        switch (AdViewLayout.currentAdvert.clickType) {
            case 1: {
                adViewLayout.showDownloadConfirm();
            }
            break;
            case 5: {
                StatsReporter.getInstance(adViewLayout.getContext()).record(AdViewLayout.currentAdvert.id, 23, CommonUtil.currentTime());
                // An empty link or the literal text "null" counts as missing, and backupLink is
                // opened instead.
                if (TextUtils.isEmpty(AdViewLayout.currentAdvert.link) || "null".equals(AdViewLayout.currentAdvert.link)) {
                    adViewLayout.openLink(AdViewLayout.currentAdvert.backupLink);
                }
                else {
                    adViewLayout.openLink(AdViewLayout.currentAdvert.link);
                }
            }
            break;
        }
        if (null != adViewLayout.adViewInterface) {
            adViewLayout.adViewInterface.onClickAd();
        }
    }
}
