/*
 * Builds and drives the banner. The constructor stores the app id and the manifest's secret in
 * preferences, and lays out a background GIF view, an icon, a text line and fugaiwuImageView. It
 * then hides the banner and fetches the advert list on a background thread, which fills the static
 * advertList and messages refreshHandler. refreshAdverts restarts a Timer that runs
 * AdvertSwitchTask at once and then every SWITCH_PERIOD ms. showDownloadConfirm overlays a button
 * and replaces the click listener for AFFIRM_TIME ms.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravan.anzhipostersdk.data.AdvertInfo;
import com.priravan.anzhipostersdk.data.StatsReporter;
import com.priravan.anzhipostersdk.gif.GifView;
import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.Logger;
import com.priravan.anzhipostersdk.util.PrefsUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The banner: fetches the app's adverts from the server and shows them in turn.
 */
public class AdViewLayout extends RelativeLayout {

    /**
     * Milliseconds between two adverts.
     */
    static final long SWITCH_PERIOD = 8000L;
    /**
     * Milliseconds the download confirm button stays up.
     */
    static final long AFFIRM_TIME = 5000L;

    static class SizeBean {
        final int width;
        final int height;
        final int iconWidth;

        SizeBean(int width) {
            this.width = width;
            // Height keeps a 320:50 ratio, and the square icon is as wide as that height: width
            // 480 gives 75.
            this.height = width * 50 / 320;
            this.iconWidth = height;
        }
    }

    /**
     * These statics are shared by all banners; each new AdViewLayout replaces handler and
     * sizeBean.
     */
    static AdvertInfo currentAdvert;
    static List<AdvertInfo> advertList;
    static SizeBean sizeBean;
    static Handler handler;

    AdViewInterface adViewInterface;
    final GifView advertBgGifView;
    final GifView iconImageView;
    final TextView infoTextView;
    final ImageView fugaiwuImageView;
    final Handler switchAdvertHandler = new AdvertDisplayHandler(this);
    int currentAdvertIndex = 0;
    Runnable removeAffirmButtonable;
    final View.OnClickListener clickListener = new AdClickListener(this);
    private final Handler refreshHandler = new AdRefreshHandler(this);
    private Timer timer;

    public AdViewLayout(Activity activity, String appid) {
        super(activity);
        // A Handler created this way binds to the constructing thread's looper, which is where
        // tasks posted to it run.
        handler = new Handler();
        PrefsUtil.putString(activity, "appid", appid);
        // Without that meta-data entry null is stored, and serverUrl later passes a null secret,
        // which makes CryptoUtil.encrypt return "".
        PrefsUtil.putString(activity, "secret", CommonUtil.getMetaData(activity, "secret"));
        // All banner sizes are derived from the value DeviceInfo.getScreenMinSize returns.
        sizeBean = new SizeBean(DeviceInfo.getScreenMinSize(activity));

        advertBgGifView = new GifView(activity);
        addView(advertBgGifView, new LayoutParams(LayoutParams.MATCH_PARENT, sizeBean.height));
        iconImageView = new GifView(activity);
        // A fixed id lets RelativeLayout rules of other children refer to the icon.
        iconImageView.setId(0x7f0a0001);
        LayoutParams iconParams = new LayoutParams(sizeBean.iconWidth, sizeBean.iconWidth);
        iconParams.addRule(CENTER_VERTICAL);
        addView(iconImageView, iconParams);
        infoTextView = new TextView(activity);
        infoTextView.setTextColor(Color.WHITE);
        addView(infoTextView);
        fugaiwuImageView = new ImageView(activity);
        fugaiwuImageView.setBackgroundColor(0x99000000);
        fugaiwuImageView.setVisibility(GONE);
        // Added last, so it draws above the other children; it stays hidden until the confirm
        // step.
        addView(fugaiwuImageView, new LayoutParams(LayoutParams.MATCH_PARENT, sizeBean.height));

        setOnClickListener(clickListener);
        // The banner stays hidden until adverts arrive.
        setVisibility(GONE);
        fetchAdverts();
    }

    private void fetchAdverts() {
        new Thread() {
            public void run() {
                try {
                    String url = StatsReporter.serverUrl(getContext(), "list", "");
                    // The reply must be a UTF-8 JSON array of advert objects; any failure is only
                    // logged and leaves advertList and the banner unchanged.
                    JSONArray array = new JSONArray(new String(CommonUtil.request(url, null), "UTF-8"));
                    List<AdvertInfo> list = new ArrayList<AdvertInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new AdvertInfo(array.getJSONObject(i)));
                    }
                    // The list is replaced whole, then the refresh goes through refreshHandler to
                    // the thread that built the banner, because views can't be touched from this
                    // thread.
                    advertList = list;
                    refreshHandler.sendEmptyMessage(0);
                }
                catch (Exception e) {
                    Logger.log("advert list: " + e);
                }
            }
        }.start();
    }

    /** Shows the adverts in turn, from the first. */
    void refreshAdverts() {
        // Cancels the earlier timer so that only one switch task runs at a time.
        if (timer != null) {
            timer.cancel();
        }
        currentAdvertIndex = 0;
        timer = new Timer();
        // A zero delay shows the first advert at once; AdvertSwitchTask runs on the Timer's own
        // thread.
        timer.schedule(new AdvertSwitchTask(this), 0, SWITCH_PERIOD);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the switching when the view leaves the window, since the timer thread keeps
        // running until cancelled.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** Asks for a second click, on a download button over the darkened banner, for a while. */
    void showDownloadConfirm() {
        ImageButton button = new ImageButton(getContext());
        button.setImageDrawable(CommonUtil.getDrawable(getContext(), "download_affirm.png"));
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new DownloadClickListener(this));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        fugaiwuImageView.setVisibility(VISIBLE);
        addView(button, params);
        // While the button is up, a click on the banner goes to AffirmDismissListener instead of
        // clickListener.
        setOnClickListener(new AffirmDismissListener(this));
        removeAffirmButtonable = new RemoveAffirmButtonTask(this, button);
        // The removal task is kept in a field, so other code can reach it before it runs.
        handler.postDelayed(removeAffirmButtonable, AFFIRM_TIME);
    }

    void openLink(String link) {
        // The context is the Activity given to the constructor, so WebActivity starts without a
        // NEW_TASK flag; the link travels as the url extra.
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", link);
        getContext().startActivity(intent);
    }
}
