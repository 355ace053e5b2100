/*
 * Shows the advert whose index arrives in msg.arg1, normally posted by AdvertSwitchTask, and
 * stores it in the static currentAdvert. The template number chooses the parts: 1 uses the asset
 * background and text, 2 a remote background only, 3 the asset background with icon and text, and
 * 4 a remote background with icon and text. For any other number the background is left as it was
 * and the icon and text are hidden. Afterwards it notifies adViewInterface and records display
 * event 21.
 */
package com.priravan.anzhipostersdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.priravan.anzhipostersdk.data.StatsReporter;
import com.priravan.anzhipostersdk.gif.GifView;
import com.priravan.anzhipostersdk.util.AnimationFactory;
import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.ImageLoader;
import com.priravan.anzhipostersdk.util.Logger;

/**
 * 根据消息切换显示的广告
 */
class AdvertDisplayHandler extends Handler {

    final AdViewLayout layout;

    AdvertDisplayHandler(AdViewLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.log("index:" + msg.arg1);
        layout.setVisibility(View.VISIBLE);
        // arg1 must be a valid index into advertList; AdvertSwitchTask wraps it to stay in range.
        AdViewLayout.currentAdvert = AdViewLayout.advertList.get(msg.arg1);
        int template = AdViewLayout.currentAdvert.template;
        switch (template) {
            case 1:
            case  3: {
                layout.advertBgGifView.setVisibility(View.VISIBLE);
                layout.advertBgGifView.setBackgroundDrawable(CommonUtil.getAssetDrawable(layout.getContext(), "home_head_bg.png"));
            }
            break;
            case 2:
            case 4: {
                // Loading is asynchronous, and BackgroundLoadCallback makes the view visible when
                // the file is ready.
                loadBackground(layout.advertBgGifView);
            }
            break;
        }
        switch (template) {
            case 3:
            case 4: {
                loadIcon(layout.iconImageView);
            }
            break;
            default: {
                layout.iconImageView.setVisibility(View.GONE);
            }
        }
        switch (template) {
            case 1:
            case 3:
            case 4: {
                // Empty content or the literal "null" hides the text.
                if (TextUtils.isEmpty(AdViewLayout.currentAdvert.content) || "null".equals(AdViewLayout.currentAdvert.content)) {
                    layout.infoTextView.setVisibility(View.GONE);
                }
                else {
                    layout.infoTextView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationFactory.createAnimation();
                    RelativeLayout.LayoutParams params = null;
                    switch (template) {
                        case 1:  params = new RelativeLayout.LayoutParams(AdViewLayout.sizeBean.width, RelativeLayout.LayoutParams.WRAP_CONTENT); break;
                        case 3:
                        case 4: {
                            // The text width is reduced by the icon width and the text sits to the
                            // icon's right; for example, width 480 and iconWidth 80 give 400.
                            params = new RelativeLayout.LayoutParams(AdViewLayout.sizeBean.width - AdViewLayout.sizeBean.iconWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.RIGHT_OF, layout.iconImageView.getId());
                        }
                    }
                    switch (template) {
                        case 1:
                            layout.infoTextView.setEllipsize(TextUtils.TruncateAt.END);
                            layout.infoTextView.setLines(2);
                            break;
                        case 3:
                        case 4: {
                            layout.infoTextView.setEllipsize(TextUtils.TruncateAt.END);
                            layout.infoTextView.setLines(2);
                        }
                    }
                    // params is never null here, since only templates 1, 3 and 4 reach this branch
                    // and each sets it.
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    layout.infoTextView.setText(AdViewLayout.currentAdvert.content);
                    layout.infoTextView.setLayoutParams(params);
                    layout.infoTextView.setAnimation(animation);
                }
            }
            break;
            default: {
                layout.infoTextView.setVisibility(View.GONE);
            }
        }
        if (layout.adViewInterface != null) {
            layout.adViewInterface.onDisplayAd();
        }
        // 记录展示
        StatsReporter.getInstance(layout.getContext()).record(AdViewLayout.currentAdvert.id, 21, CommonUtil.currentTime());
    }

    /**
     * A synchronous failure hides the icon; otherwise IconLoadCallback shows it once the file is
     * loaded.
     */
    private void loadIcon(GifView view) {
        try {
            ImageLoader.load(AdViewLayout.currentAdvert.iconUrl, new IconLoadCallback(this, view), layout.getContext());
        }
        catch (Exception e){
            e.printStackTrace();
            view.setVisibility(View.GONE);
        }
    }

    private void loadBackground(GifView view){
        try {
            ImageLoader.load(AdViewLayout.currentAdvert.backgroundUrl, new BackgroundLoadCallback(this, view), layout.getContext());
        }
        catch (Exception e) {
            view.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

}
