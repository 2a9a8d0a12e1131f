// Stand-in for the salon backend (every host the app calls: salon service, main API, reports,
// booking and web-service hosts, the integration report hosts): a small HTTP server on the JDK's
// com.sun.net.httpserver answering the app's calls from seed data kept in memory.
package salonbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the stand-in, routes each request by its path and records what it received.
 * <p>
 * Routes are path patterns such as {@code wsprovider/list_staff_note/{salon}/{staff}}: segments
 * in braces take any one segment, a final {@code {name?}} may be absent. A pattern matches the end
 * of the request path after {@code //} and the trailing {@code /} are folded, so any prefix before
 * the known segments (an integration base such as {@code ~reports/}, {@code index.php/} or the
 * new reports path) is accepted. Matching keeps case, as the app spells its paths.
 */
public class Server {

    /** Answers one call: a Map or List becomes JSON, a String is sent as text, a Reply as is. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Raw bytes with a content type and status, for files and plain pages. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request as the app sent it: method, path, query, parsed fields and uploaded parts. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** Multipart file parts: part name to file name. */
        public final Map<String, String> files;

        Received(String method, String path, String query, Map<String, String> params,
                 Map<String, String> headers, Map<String, String> files) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = params;
            this.headers = headers;
            this.files = files;
        }

        public String param(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + params + (files.isEmpty() ? "" : " files " + files);
        }
    }

    private static final class Route {
        final String[] segments;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    /** The path the login reply gives as new_reports_url, after the stand-in's own address. */
    public static final String NEW_REPORTS_PATH = "reports-v2/";

    private final HttpServer http;
    private final String base;
    private final File home;
    private final List<Route> routes = new ArrayList<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private Store store;

    /** Binds localhost:port (0 = a free port) and loads the seed; {@link #start()} serves. */
    public Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        home = findHome();
        reset();
        new AuthRoutes().register(this);
        new AppointmentRoutes().register(this);
        new BookingRoutes().register(this);
        new ClientRoutes().register(this);
        new NoteRoutes().register(this);
        new SalonRoutes().register(this);
        new ProfileRoutes().register(this);
        new StaffRoutes().register(this);
        new OwnerRoutes().register(this);
        new ReportRoutes().register(this);
        new PageRoutes().register(this);
        http.createContext("/", this::serve);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        Server server = new Server(port).start();
        System.out.println("Salon backend stand-in at " + server.url() + " (set -Dsalon.server=" + server.url() + ")");
    }

    public Server start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The stand-in's own address, e.g. http://localhost:8480/ (with the trailing slash). */
    public String url() {
        return base;
    }

    public File home() {
        return home;
    }

    /** The data as it stands now; tests read it to see what a call stored. */
    public Store store() {
        return store;
    }

    /** Reloads the seed and forgets received requests and uploads. */
    public synchronized void reset() throws IOException {
        store = Store.load(new File(home, "seed"), base);
        received.clear();
        uploads.clear();
    }

    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The latest request whose path contains pathPart, or null. */
    public Received lastRequest(String pathPart) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.contains(pathPart)) return received.get(i);
            }
        }
        return null;
    }

    /** Adds a route; see the class comment for the pattern. */
    public void route(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    private static File findHome() {
        String set = System.getProperty("salon.backend.home");
        if (set != null) return new File(set);
        File here = new File(System.getProperty("user.dir"), "stubs/backend");
        if (new File(here, "seed").isDirectory()) return here;
        try {
            File dir = new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                if (new File(dir, "stubs/backend/seed").isDirectory()) return new File(dir, "stubs/backend");
            }
        } catch (Exception ignored) {
        }
        return here;
    }

    /** Finds the route matching the path's end with the most fixed segments; vars get filled. */
    private Route match(String[] path, Map<String, String> vars) {
        Route best = null;
        int bestFixed = -1;
        Map<String, String> bestVars = null;
        for (Route route : routes) {
            String[] pat = route.segments;
            boolean optional = pat.length > 0 && pat[pat.length - 1].endsWith("?}");
            for (int len = pat.length; len >= (optional ? pat.length - 1 : pat.length); len--) {
                if (len > path.length) continue;
                Map<String, String> found = new LinkedHashMap<>();
                int fixed = 0;
                int offset = path.length - len;
                boolean ok = true;
                for (int i = 0; i < len && ok; i++) {
                    String p = pat[i];
                    if (p.startsWith("{")) {
                        found.put(p.substring(1, p.length() - 1).replace("?", ""), path[offset + i]);
                    } else if (p.equals(path[offset + i])) {
                        fixed++;
                    } else {
                        ok = false;
                    }
                }
                if (ok && fixed > bestFixed) {
                    best = route;
                    bestFixed = fixed;
                    bestVars = found;
                }
            }
        }
        if (bestVars != null) vars.putAll(bestVars);
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // The request line as sent: a path starting "//" would read as a host to URI's getters.
            String target = exchange.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "");
            int mark = target.indexOf('?');
            String path = Call.decode(mark < 0 ? target : target.substring(0, mark));
            String query = mark < 0 ? null : target.substring(mark + 1);
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(this, exchange.getRequestMethod(), path, query,
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : Arrays.asList("signature", "timestamp", "version")) {
                String value = exchange.getRequestHeaders().getFirst(name);
                if (value != null) headers.put(name, value);
            }
            Map<String, String> files = new LinkedHashMap<>();
            for (Map.Entry<String, Call.Upload> file : call.files.entrySet()) {
                files.put(file.getKey(), file.getValue().fileName);
            }
            received.add(new Received(call.method, path, query, call.params, headers, files));
            Route route = match(split(path), call.vars);
            Object result;
            synchronized (this) {
                call.store = store;
                result = route == null ? null : route.handler.handle(call);
            }
            reply = toReply(result);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json", Json.text(Json.fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static Reply toReply(Object result) {
        if (result == null) {
            return new Reply(404, "application/json", Json.text(Json.fail("Unknown call")).getBytes(StandardCharsets.UTF_8));
        }
        if (result instanceof Reply) return (Reply) result;
        if (result instanceof String) {
            String text = (String) result;
            return new Reply(200, text.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/json; charset=utf-8", Json.text(result).getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
