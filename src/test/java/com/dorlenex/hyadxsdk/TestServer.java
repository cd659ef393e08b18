/*
 * Serves loopback HTTP for the tests with the JDK's built-in server on a free port. The handler
 * logs every request URI, query included, and looks the body up by path alone. So count can match
 * query strings, while route only ever matches paths. requests and routes are concurrent
 * collections because the handler runs on the server's thread while the test thread reads and
 * writes them.
 */
package com.dorlenex.hyadxsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tests' HTTP server on 127.0.0.1: answers the routes it is given, 404 otherwise, and records each request. */
public class TestServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back through getAddress; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = routes.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, so a 404 is headers only; a 200 declares exactly the
            // route's byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * A later route for the same path replaces the earlier body.
     */
    public TestServer route(String path, byte[] body) {
        routes.put(path, body);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public ArrayList<String> urls(String... paths) {
        ArrayList<String> urls = new ArrayList<>();
        for (String path : paths) {
            urls.add(url(path));
        }
        return urls;
    }

    /** Sends the SDK's trace requests, made to its own trace host, here as the JVM's HTTP proxy. */
    public TestServer takeTrace() {
        // These properties are JVM-wide and stop doesn't clear them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    /**
     * Counts substring matches over full request URIs, so one request can count under several
     * parts.
     */
    public int count(String part) {
        int count = 0;
        for (String request : requests) {
            if (request.contains(part)) {
                count++;
            }
        }
        return count;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper before checking, so work posted there runs first; after
        // the deadline, one last check decides between pass and "timed out".
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        assertTrue("timed out", condition.call());
    }
}
