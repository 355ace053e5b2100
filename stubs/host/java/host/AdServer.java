/*
 * Serves fixed replies for the ad hosts to the app's own HTTP calls. The constructor starts the
 * server on a free local port and routes the JVM's HTTP proxy to it, handle logs each request and
 * answers from reply's file lookup, and close stops the server and clears the proxy.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the ad servers (www.game-ads.example, ad.priravan.com): a small HTTP server on
 * 127.0.0.1. The JVM's HTTP proxy is pointed at it, so the code's fixed URLs reach it unchanged.
 * It answers each request from the file of its data folder whose path (the host, then the URL's
 * path) is the longest prefix of the request's; a file "name.properties" answers for "name" as a
 * serialized HashMap&lt;String,String&gt; of its keys. Other requests get 404. Each request is
 * logged: method, URL, body.
 */
public class AdServer implements HttpHandler, Closeable {

    public final List<String> log = new CopyOnWriteArrayList<>();
    private final File data;
    private final HttpServer server;

    public AdServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String entry = exchange.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + body);
        log.add(entry);
        System.out.println("[server] " + entry);
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        byte[] reply = reply(host + uri.getPath());
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
        }
        exchange.close();
    }

    private byte[] reply(String path) throws IOException {
        // Trims the path at its last slash each round, for example host/a/b, then host/a, then
        // host, then null.
        for (String p = path; ; p = p.substring(0, p.lastIndexOf('/'))) {
            File file = new File(data, p);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            File map = new File(data, p + ".properties");
            if (map.isFile()) {
                Properties properties = new Properties();
                try (InputStreamReader in = new InputStreamReader(new FileInputStream(map), StandardCharsets.UTF_8)) {
                    properties.load(in);
                }
                HashMap<String, String> values = new HashMap<>();
                properties.stringPropertyNames().forEach(k -> values.put(k, properties.getProperty(k)));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
                    objects.writeObject(values);
                }
                return out.toByteArray();
            }
            if (p.lastIndexOf('/') < 0) {
                return null;
            }
        }
    }

    /** The first logged request that holds the text, waiting up to 5 s for it; null if none. */
    public String await(String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (String entry : log) {
                if (entry.contains(text)) {
                    return entry;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Runs the main looper until the app's threads make the condition true, for up to 10 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
