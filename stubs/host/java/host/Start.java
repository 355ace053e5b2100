/*
 * Drives the app like a user under Robolectric. start stores the online settings where the Umeng
 * stub reads them and opens the launcher screen. After every step, settle pumps the main looper,
 * opens started activities, starts services, prints notifications and destroys finished screens.
 * screens is the back stack that top, topDialog and show read.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yahoo.ad.Weclome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * The start (README): opens the app's launcher screen, Weclome, under Robolectric (the app's host
 * here) on a 480x800 screen, with the ad servers' stand-in answering from stubs/data, and follows
 * the screens that open as a user sees them: prints each screen's views and text, and saves a PNG
 * of it in target/screens/. What the host lacks, it plays: the device's download manager (step
 * "download") and the app store and package installer (their pages are printed as opened).
 * Options (-D):
 *   settings="key=value;..."  online settings over stubs/data/settings.properties
 *   locale=zh-CN              the device's language and country (banners differ in China)
 *   steps="step;..."          what the user does, in order:
 *     click:TEXT    clicks what shows TEXT (a button, a list row, the banner's text), on the top
 *                   dialog if there is one, else on the top screen, once it shows
 *     touch:X,Y     touches the top dialog or screen at that pixel of it
 *     back          presses back
 *     wait:MS       lets that time pass
 *     download      the download manager finishes what it was asked to download
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Set<Long> downloaded = new HashSet<>();
    private int shots = 0;
    private int notifications = 0;

    @Test
    public void start() throws Exception {
        Locale.setDefault(Locale.forLanguageTag(System.getProperty("locale", "zh-CN")));
        Properties settings = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/data/settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        for (String pair : System.getProperty("settings", "").split(";")) {
            if (pair.contains("=")) {
                settings.setProperty(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        // Stores the merged settings under MobclickAgent.PREFS, where the Umeng stub's
        // getConfigParams reads them.
        SharedPreferences.Editor stored = app.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit();
        settings.stringPropertyNames().forEach(k -> stored.putString(k, settings.getProperty(k)));
        stored.commit();
        System.out.println("settings: " + settings);

        try (AdServer server = new AdServer(new File("stubs/data"))) {
            open(new Intent(app, Weclome.class));
            settle();
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isBlank()) {
                    System.out.println("\n>>> " + step.trim());
                    act(step.trim());
                    settle();
                }
            }
        }
    }

    private void act(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        if (step.startsWith("click:")) {
            View view = find(root, arg);
            for (int i = 0; view == null && i < 60; i++) { // the user waits up to 15 s for it to show
                Thread.sleep(250);
                shadowOf(Looper.getMainLooper()).idle();
                view = find(root, arg);
            }
            if (view == null) {
                throw new AssertionError("nothing shows " + arg);
            }
            click(view);
        } else if (step.startsWith("touch:")) {
            String[] xy = arg.split(",");
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
                MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
        } else if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            Thread.sleep(Long.parseLong(arg));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(arg)));
        } else if (step.equals("download")) {
            download();
        } else {
            throw new IllegalArgumentException("no such step: " + step);
        }
    }

    /** A row of a list is clicked as a list item; other views, or the first clickable one round them. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click at " + view);
    }

    /** The first view that shows exactly the text, else the first that shows it among more. */
    private static View find(View root, String text) {
        View found = find(root, text, true);
        return found != null ? found : find(root, text, false);
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's download manager: fetches each asked-for file from the servers, then says so. */
    private void download() throws Exception {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Long> ids = new ArrayList<>();
        try (Cursor c = manager.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                ids.add(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        for (long id : ids) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            // Android's download manager fetches on its own and may fail; this one fetches only on
            // the download step, always reports success, and serves each id only once, as
            // downloaded keeps it.
            if (!downloaded.add(id)) {
                continue;
            }
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            System.out.println("download manager: " + shadowOf(request).getUri() + " -> " + file + " (" + file.length() + " bytes)");
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Lets the app's threads and timers run for a while, opening each screen that it starts. */
    private void settle() throws Exception {
        for (int round = 0; round < 12; round++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> started = new ArrayList<>(); // the host hands them on newest first
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            for (Intent intent : started) {
                open(intent);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("\n== service starts: " + intent + " " + intent.getExtras());
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Each started service is built fresh and run once with start id 1.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            for (; notifications < shown.size(); notifications++) {
                Notification n = shown.get(notifications);
                System.out.println("\n== notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
            }
            // Copies the list so that finishing screens can be removed while iterating.
            for (ActivityController<?> c : new ArrayList<>(screens)) {
                if (c.get().isFinishing()) {
                    screens.remove(c);
                    c.pause().stop().destroy();
                }
            }
        }
        if (!screens.isEmpty()) {
            show("now");
        }
    }

    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("\n== opens outside the app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getType() == null ? "" : " (" + intent.getType() + ")"));
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(type, intent).setup());
        show("opens");
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private Dialog topDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // The last shown dialog whose context unwraps to the top activity wins; dialogs of
            // screens below are skipped.
            if (d.isShowing() && owner == top()) {
                found = d;
            }
        }
        return found;
    }

    /** Prints the top screen and its dialog, and saves them as one PNG. */
    private void show(String what) throws Exception {
        Activity activity = top();
        View screen = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        System.out.println("\n== " + what + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + "  [target/screens/" + name + ".png]");
        print(screen, "  ");
        // Android's createBitmap throws on a zero width or height, so a screen that is not laid
        // out still gets a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("  dialog:");
            print(window, "    ");
            canvas.drawColor(0x99000000);
            // Centres the dialog's window over the dimmed screen, for example a 300x200 window on
            // 480x800 starts at 90,300.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + text
                + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            // Lists print only their first two rows, then a count of the rest.
            int shown = view instanceof AdapterView ? Math.min(count, 2) : count;
            for (int i = 0; i < shown; i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
            if (shown < count) {
                System.out.println(indent + "  ... " + (count - shown) + " more rows like these");
            }
        }
    }
}
