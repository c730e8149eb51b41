/*
 * base starts the server process only on its first call in the JVM, waits until its port accepts
 * connections and records the address in a system property. On every call it then points ApiUrls
 * at that address. A daemon thread reads the process's output and stores each printed captcha in a
 * map, also kept in the system properties, where captcha looks codes up by checkKey. plainServer
 * gives an in-process server with a fixed answer, and waitFor drives the main looper while a test
 * waits for work done on other threads.
 */
package com.sylanor.hbgk_app;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.ApiUrls;

/**
 * Starts the stand-in server (stubs/server) once per test JVM on a free 127.0.0.1 port and points
 * the app's address settings at it. The captcha codes it prints are kept for the login tests.
 */
public final class TestServer {
    /**
     * Group 1 is the checkKey, group 2 the code; \S+ stops each at the first whitespace.
     */
    private static final Pattern CAPTCHA = Pattern.compile("captcha for checkKey (\\S+): (\\S+)");

    private TestServer() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized String base() throws Exception {
        // system properties are shared by Robolectric's sandbox class loaders, statics are not
        String base = System.getProperty("stub.base");
        if (base == null) {
            int port;
            // Binding port 0 lets the system choose a free port; the socket is closed at once so
            // the server process can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Map<String, String> captchas = new ConcurrentHashMap<>();
            // Stored as an object, not a string, in the Properties, so every sandbox class loader
            // sees the same map; this is why captcha casts it back.
            System.getProperties().put("stub.captchas", captchas);
            Process server = new ProcessBuilder("java", "stubs/server/StubServer.java", String.valueOf(port))
                    .redirectErrorStream(true).start();
            // The server process is destroyed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        Matcher m = CAPTCHA.matcher(line);
                        if (m.find()) {
                            // A later line for the same checkKey overwrites the earlier code.
                            captchas.put(m.group(1), m.group(2));
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread never keeps the JVM alive after the tests end.
            reader.setDaemon(true);
            reader.start();
            // The port is tried every 100 ms for up to 60 s; after that the last connection
            // failure is rethrown.
            long end = System.currentTimeMillis() + 60_000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(100);
                }
            }
            base = "http://127.0.0.1:" + port;
            System.setProperty("stub.base", base);
        }
        // Set on every call, even when the server was already running, because ApiUrls is static
        // per class loader and tests overwrite these fields.
        ApiUrls.prodApiUrl = base + "/prod-api/";
        ApiUrls.rootUrl = base + "/";
        ApiUrls.appBaseUrl = base + "/app";
        return base;
    }

    @SuppressWarnings("unchecked")
    public static String captcha(Object checkKey) {
        // String.valueOf lets a Long timestamp match the key read from the output. The result is
        // null until the server has printed that key's code, and the map exists only once base has
        // run.
        return ((Map<String, String>) System.getProperties().get("stub.captchas")).get(String.valueOf(checkKey));
    }

    /**
     * A server that answers every request, ignoring Range, with this Content-Disposition and a
     * length of 1000: with 200 it sends the 1000 bytes, with 206 it breaks off after 10.
     */
    public static HttpServer plainServer(String disposition, int status) throws Exception {
        // Port 0 gives a free port, which callers read from getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Disposition", disposition);
            // The headers always promise 1000 bytes; with any status other than 200, only 10 bytes
            // follow before the body is closed, so the client sees a cut-off body.
            ex.sendResponseHeaders(status, 1000);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[status == 200 ? 1000 : 10]);
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms, idling the main looper each time, for at most 15 s before failing.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle so tasks posted by the change that made the condition true also run before
        // the caller's checks.
        ShadowLooper.idleMainLooper();
    }
}
