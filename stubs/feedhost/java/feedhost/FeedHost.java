// The feed host stand-in: a small HTTP server on 127.0.0.1 that serves the sample feeds and
// images from stubs/feedhost/www, and answers the session log path with 200, keeping each query.
// The start command and the tests run it; it is not part of the app.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedHost {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    public static final String SESSION_PATH = "/analytics/log_application_download";

    private static FeedHost instance;

    private final File root = new File(System.getProperty("feedhost.root", "stubs/feedhost/www"));
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Long> delays = new ConcurrentHashMap<String, Long>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    private final List<String> sessionQueries = new ArrayList<String>();

    /** Starts the host once for this process, and returns it with nothing overridden. */
    public static synchronized FeedHost start() throws IOException {
        if (instance == null) {
            // A new test sandbox loads this class again: the earlier copy's server goes first.
            Object earlier = System.getProperties().get(FeedHost.class.getName());
            if (earlier instanceof HttpServer) {
                ((HttpServer) earlier).stop(0);
            }
            instance = new FeedHost();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", instance::handle);
            server.start();
            System.getProperties().put(FeedHost.class.getName(), server);
        }
        instance.reset();
        return instance;
    }

    public void reset() {
        bodies.clear();
        statuses.clear();
        delays.clear();
        hits.clear();
        synchronized (sessionQueries) {
            sessionQueries.clear();
        }
    }

    /** Serves this body at the path in place of the file. */
    public void serve(String path, byte[] body) {
        bodies.put(path, body);
    }

    /** Answers the path with this status and no body. */
    public void status(String path, int code) {
        statuses.put(path, code);
    }

    /** Waits this long before answering the path. */
    public void delay(String path, long ms) {
        delays.put(path, ms);
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public List<String> sessionQueries() {
        synchronized (sessionQueries) {
            return new ArrayList<String>(sessionQueries);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        try {
            Long delay = delays.get(path);
            if (delay != null) {
                Thread.sleep(delay);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] body = bodies.get(path);
        File file = new File(root, path);
        if (body == null && !SESSION_PATH.equals(path) && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        int code = statuses.getOrDefault(path, body != null || SESSION_PATH.equals(path) ? 200 : 404);
        if (SESSION_PATH.equals(path) && code == 200) {
            synchronized (sessionQueries) {
                sessionQueries.add(exchange.getRequestURI().getRawQuery());
            }
        }
        if (code != 200 || body == null) {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
