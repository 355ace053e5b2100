/*
 * Robolectric tests for the SDK's AdViewLayout banner against a local AdServer that serves
 * stubs/data. Adverts rotate and send show reports, link adverts open WebActivity, and download
 * adverts ask through an overlay and a button before starting DownloadService, which saves and
 * installs the reply. Each test gets a fresh activity with the banner, for app id jewels01, as its
 * content view.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.priravan.anzhipostersdk.data.AdvertInfo;
import com.priravan.anzhipostersdk.service.DownloadService;

import host.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Native graphics let the advert images decode into real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnzhiBannerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdServer server;
    private final ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
    private final AdViewLayout banner;

    /**
     * The server starts before the banner exists, so any request the banner makes on creation can
     * be answered.
     */
    public AnzhiBannerTest() throws Exception {
        server = new AdServer(new File("stubs/data"));
        banner = new AdViewLayout(screen.get(), "jewels01");
        screen.get().setContentView(banner);
    }

    @After
    public void stop() {
        screen.destroy(); // stops the banner's rotation
        server.close();
    }

    /**
     * org.json's JSONObject accepts the single-quoted, unquoted-key literals used by the tests.
     */
    private static AdvertInfo advert(String json) throws Exception {
        return new AdvertInfo(new JSONObject(json));
    }

    @Test
    public void theServersAdvertsShowInTurn() throws Exception {
        // The first advert is text-only: its icon stays hidden, while the background view already
        // has a background drawable.
        AdServer.until(() -> "Jewels Deluxe: match three and win!".equals(banner.infoTextView.getText().toString()));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, banner.iconImageView.getVisibility());
        assertNotNull(banner.advertBgGifView.getBackground());

        // Running the switch task by hand moves to the next advert without waiting for rotation;
        // its icon and background image then load, so the test polls for them.
        new AdvertSwitchTask(banner).run();
        AdServer.until(() -> banner.iconImageView.getDrawable() != null && banner.advertBgGifView.getDrawable() != null);
        assertEquals("Star Puzzle, free download", banner.infoTextView.getText().toString());
        assertEquals(102, AdViewLayout.currentAdvert.id);
        // Each of the two adverts must have sent a type-21 report carrying its id.
        assertNotNull(server.await("{'adid':101,'type':21,"));
        assertNotNull(server.await("{'adid':102,'type':21,"));

        // the list's token: the device's values, encrypted with the app's secret
        String url = server.await("GET http://ad.priravan.com/web/ad/list/jewels01/");
        // The last path segment is Base64 with each slash written as **, so the slashes are
        // restored before decoding.
        String token = url.substring(url.lastIndexOf('/') + 1).replace("**", "/");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The AES key is the 16-byte MD5 digest of the app's secret, which makes it an AES-128 key
        // used in ECB mode.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("s3cr3t-key".getBytes("UTF-8")), "AES"));
        String values = new String(cipher.doFinal(Base64.decode(token, Base64.DEFAULT)), "UTF-8");
        // The decrypted text must hold the device's IMEI, an empty adid and the app id.
        assertTrue(values, values.contains("'deviceid':'" + DeviceInfo.getImei(app) + "','adid':'','appid':'jewels01'"));
    }

    @Test
    public void aLinkAdvertOpensItsLinkOrItsBackupLink() throws Exception {
        // clickType 5 opens the link in WebActivity through the url extra and reports a type-23
        // click.
        AdViewLayout.currentAdvert = advert("{id:7,clickType:5,link:'http://a.example/7',backupLink:'http://b.example/7'}");
        banner.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("http://a.example/7", web.getStringExtra("url"));
        assertNotNull(server.await("{'adid':7,'type':23,"));

        // A link given as the text null counts as missing, so the backup link is opened instead.
        AdViewLayout.currentAdvert = advert("{id:7,clickType:5,link:'null',backupLink:'http://b.example/7'}");
        banner.performClick();
        web = shadowOf(app).getNextStartedActivity();
        assertEquals("http://b.example/7", web.getStringExtra("url"));

        // Built from the started intent, WebActivity loads that URL in the WebView it places in
        // its content; a load error must then show an alert dialog.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://b.example/7", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host not found", "http://b.example/7");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aDownloadAdvertAsksThenStartsTheDownload() throws Exception {
        // clickType 1 marks a download advert: a click adds a confirm ImageButton as the banner's
        // last child and shows the fugaiwuImageView overlay.
        AdvertInfo advert = advert("{id:102,clickType:1,title:'Star Puzzle',content:'Free'}");
        AdViewLayout.currentAdvert = advert;
        banner.performClick();
        ImageButton affirm = (ImageButton) banner.getChildAt(banner.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.fugaiwuImageView.getVisibility());
        // Confirming hides the overlay, removes the button once the main looper runs, and starts
        // DownloadService with the download URL, a JSON request body and the title.
        affirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.fugaiwuImageView.getVisibility());
        assertTrue(banner.indexOfChild(affirm) < 0);

        Intent download = shadowOf(app).getNextStartedService();
        assertTrue(download.getStringExtra("adview_url").startsWith("http://ad.priravan.com/web/ad/down/jewels01/"));
        assertTrue(download.getStringExtra("requestContent").startsWith("{'adid':102,'time':"));
        assertEquals("Star Puzzle", download.getStringExtra("title"));

        // a click beside the button, or time, takes it away
        AdViewLayout.currentAdvert = advert;
        banner.performClick();
        assertEquals(View.VISIBLE, banner.fugaiwuImageView.getVisibility());
        // A second click on the banner itself, rather than on the button, dismisses the prompt
        // without downloading.
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.fugaiwuImageView.getVisibility());
        AdViewLayout.currentAdvert = advert;
        banner.performClick();
        // With the prompt open the banner has five children. After AFFIRM_TIME of looper time the
        // button is gone, leaving four, and no service has been started.
        assertEquals(5, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdViewLayout.AFFIRM_TIME));
        assertEquals(View.GONE, banner.fugaiwuImageView.getVisibility());
        assertEquals(4, banner.getChildCount());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDownloadServiceSavesTheServersReplyAndInstallsIt() throws Exception {
        // The extras match what the confirm button sends: isPost makes the service POST
        // requestContent to adview_url, and adid names both the saved file and the notification.
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("adview_url", "http://ad.priravan.com/web/ad/down/jewels01/token")
                .putExtra("requestContent", "{'adid':102,'time':1}").putExtra("isPost", true)
                .putExtra("adid", 102).putExtra("title", "Star Puzzle").putExtra("content", "Free");
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // The file sits in the app's private files folder and is named after the adid.
        File apk = app.getFileStreamPath("advert_102.apk");
        // The install activity starting is the sign that the download has finished.
        AdServer.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull(server.await("POST http://ad.priravan.com/web/ad/down/jewels01/token {'adid':102,'time':1}"));
        // The saved file must have exactly the stub reply's text.
        assertEquals(Files.readString(new File("stubs/data/ad.priravan.com/web/ad/down").toPath()), Files.readString(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());
        // The notification is posted under the adid, 102, with the advert's title and content as
        // its extras.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
        assertEquals("Star Puzzle", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Free", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
