/*
 * Handles the download confirmation. It first dismisses the confirm button, then builds an
 * identity string from the time, the device IMEI, the ad id, the stored appid and the Wi-Fi IP.
 * That string is encrypted with the stored secret and placed in a "down" URL. DownloadService then
 * starts with that URL and the advert details, with isPost true.
 */
package com.priravan.anzhipostersdk;

import android.content.Intent;
import android.view.View;

import com.priravan.anzhipostersdk.service.DownloadService;
import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.CryptoUtil;
import com.priravan.anzhipostersdk.util.Logger;
import com.priravan.anzhipostersdk.util.PrefsUtil;

class DownloadClickListener implements View.OnClickListener {

    final AdViewLayout layout;

    DownloadClickListener(AdViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        AdViewLayout.handler.removeCallbacks(layout.removeAffirmButtonable);
        AdViewLayout.handler.post(layout.removeAffirmButtonable);
        // Both values are null if never stored, and String.format then writes them as "null".
        String appid = PrefsUtil.getString(layout.getContext(), "appid", null);
        String secret = PrefsUtil.getString(layout.getContext(), "secret", null);
        String hashCode = String.format("{'unixtime':%s,'deviceid':'%s','adid':'%s','appid':'%s','ip':'%s'}", CommonUtil.currentTime(), DeviceInfo.getImei(layout.getContext()), AdViewLayout.currentAdvert.id, appid, DeviceInfo.getWifiIpAddress(layout.getContext()));
        Logger.log("download-->hashcode:" + hashCode);
        // Slashes in the encrypted text would split the URL path, so each "/" becomes "**"; for
        // example, "ab/c" becomes "ab**c".
        String adviewURL = String.format("http://ad.priravan.com/web/ad/%s/%s/%s", "down", appid, CryptoUtil.encrypt(hashCode, secret).replace("/", "**"));
        // The request body for the service: the ad id and the current time.
        String content = String.format("{'adid':%s,'time':%s}", AdViewLayout.currentAdvert.id, CommonUtil.currentTime());
        Intent service = new Intent(layout.getContext(), DownloadService.class);
        service.putExtra("adview_url", adviewURL);
        service.putExtra("title", AdViewLayout.currentAdvert.title);
        service.putExtra("content", AdViewLayout.currentAdvert.content);
        service.putExtra("adid", AdViewLayout.currentAdvert.id);
        service.putExtra("requestContent", content);
        service.putExtra("isPost", true);
        layout.getContext().startService(service);
    }
}
