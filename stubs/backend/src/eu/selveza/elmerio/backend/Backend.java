// Stands in for every server the app calls at the addresses fixed in its code (pay.parking-app.example,
// pay.service.example, files.example, company-api.example, pay.parking-service.example,
// s3.eu-central-1.amazonaws.com, m.status-check.example, logs.logdna.com, pay.citylot.example):
// one local server, HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80, that picks a handler by Host
// header and path. The JVM reaches it through -Djdk.net.hosts.file=stubs/backend/hosts and trusts
// its build-time certificate through -Djavax.net.ssl.trustStore (both set in pom.xml).
// Handlers come from the *Endpoints classes of this package (each has static void register(Backend)).
package eu.selveza.elmerio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class Backend {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** What the app sent, as recorded. */
    public static final class Request {
        public final String scheme;
        public final String host;
        public final String method;
        public final String path;
        /** Raw query string, or null. */
        public final String rawQuery;
        /** Decoded query parameters (last value wins, as PHP reads them). */
        public final Map<String, String> query;
        /** Decoded form parameters of an application/x-www-form-urlencoded body. */
        public final Map<String, String> form;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String scheme, String host, String method, String path, String rawQuery,
                Map<String, List<String>> headers, byte[] body) {
            this.scheme = scheme;
            this.host = host;
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.headers = headers;
            this.body = body;
            this.query = Collections.unmodifiableMap(decodeForm(rawQuery));
            String type = header("Content-Type");
            this.form = Collections.unmodifiableMap(
                    type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")
                            ? decodeForm(body())
                            : new LinkedHashMap<>());
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A query parameter, else a form parameter, else null. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        /** First value of a header (case-insensitive name), or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + scheme + "://" + host + path + (rawQuery == null ? "" : "?" + rawQuery)
                    + (form.isEmpty() ? "" : " form=" + form);
        }

        /**
         * A repeated key keeps only its last value here. A bracketed key such as a[] stays a
         * literal key holding that last value, unlike PHP, which gathers bracketed keys into an
         * array. InsuranceEndpoints.form instead keeps every value of each key.
         */
        private static Map<String, String> decodeForm(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    /** An answer: status, content type, body and any further headers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                    Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** A 302 that sends the browser on to location. */
        public static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain; charset=utf-8", null);
            reply.headers.put("Location", location);
            return reply;
        }
    }

    /** System properties read by the stand-in. */
    public static final String PROP_DATA = "backend.data";
    public static final String PROP_KEYSTORE = "backend.keystore";
    public static final String PROP_KEYSTORE_PASSWORD = "backend.keystore.password";
    public static final String DEFAULT_KEYSTORE_PASSWORD = "backend-stand-in";

    /**
     * The running servers are JVM-wide, but this class may be loaded more than once (each
     * Robolectric sandbox has its own class loader): the servers live in a map kept in the system
     * properties, holding only JDK objects, and send each exchange to the copy started last.
     */
    private static final String GLOBAL_KEY = "eu.selveza.elmerio.backend.servers";

    private static Backend instance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Runnable> resetHooks = new CopyOnWriteArrayList<>();
    private final List<Request> recorded = new ArrayList<>();
    private volatile boolean down;

    private Backend() {
    }

    // ---- static API for tests ----

    /** This class loader's stand-in, with every area registered (not necessarily started). */
    public static synchronized Backend get() {
        if (instance == null) {
            Backend b = new Backend();
            b.registerAreas();
            instance = b;
        }
        return instance;
    }

    /**
     * Starts serving on 127.0.0.1:443 (HTTPS) and :80 (HTTP). Idempotent: when the ports are
     * already served by an earlier start in this JVM (from this or another class loader), the
     * servers are kept and their requests go to this copy from now on.
     */
    public static Backend start() {
        Backend b = get();
        Map<String, Object> g = global();
        synchronized (g) {
            @SuppressWarnings("unchecked")
            AtomicReference<HttpHandler> current =
                    (AtomicReference<HttpHandler>) g.computeIfAbsent("dispatch", k -> new AtomicReference<HttpHandler>());
            current.set(b::serve);
            if (g.get("https") == null) {
                bind(g, current);
            }
        }
        return b;
    }

    /** Stops the servers of this JVM (whichever copy started them). */
    public static void stop() {
        Map<String, Object> g = global();
        synchronized (g) {
            Object https = g.remove("https");
            Object http = g.remove("http");
            Object executor = g.remove("executor");
            if (https != null) ((HttpServer) https).stop(0);
            if (http != null) ((HttpServer) http).stop(0);
            if (executor != null) ((ExecutorService) executor).shutdownNow();
        }
    }

    /** True while servers are bound in this JVM. */
    public static boolean isRunning() {
        return global().get("https") != null;
    }

    /** When on, every request is still recorded but answered with HTTP 503 "stand-in down". */
    public static void setDown(boolean isDown) {
        get().down = isDown;
    }

    public static boolean isDown() {
        return get().down;
    }

    /** Forgets recorded requests, turns the down switch off and puts every area's state back to its defaults. */
    public static void reset() {
        Backend b = get();
        synchronized (b.recorded) {
            b.recorded.clear();
        }
        b.down = false;
        for (Runnable r : b.resetHooks) r.run();
    }

    /** All recorded requests, oldest first. */
    public static List<Request> requests() {
        Backend b = get();
        synchronized (b.recorded) {
            return new ArrayList<>(b.recorded);
        }
    }

    /** Recorded requests to one host and path (host without port, path without query), oldest first. */
    public static List<Request> requests(String host, String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.host.equalsIgnoreCase(host) && r.path.equals(path)) out.add(r);
        }
        return out;
    }

    /** Waits up to timeoutMillis for a request to host and path; returns the latest one, or null. */
    public static Request awaitRequest(String host, String path, long timeoutMillis) throws InterruptedException {
        Backend b = get();
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (b.recorded) {
            while (true) {
                List<Request> found = requests(host, path);
                if (!found.isEmpty()) return found.get(found.size() - 1);
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                b.recorded.wait(left);
            }
        }
    }

    /** A file of the stand-in's data folder (system property backend.data, default stubs/backend/data). */
    public static Path data(String name) {
        return Paths.get(System.getProperty(PROP_DATA, "stubs/backend/data")).resolve(name);
    }

    // ---- used by the *Endpoints classes ----

    /** Sends requests for host + path (exact path, no query) to handler; a later route replaces an earlier one. */
    public void route(String host, String path, Handler handler) {
        routes.put(host.toLowerCase(Locale.ROOT) + path, handler);
    }

    /** Runs on reset(), to put an area's state back to its defaults. */
    public void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    // ---- internals ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request r = read(ex);
            synchronized (recorded) {
                recorded.add(r);
                recorded.notifyAll();
            }
            Reply reply = answer(r);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach(ex.getResponseHeaders()::set);
            boolean noBody = "HEAD".equals(r.method) || reply.body.length == 0;
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private Reply answer(Request r) {
        if (down) return Reply.text(503, "stand-in down");
        Handler h = routes.get(r.host + r.path);
        if (h == null) return Reply.text(404, "no stand-in for " + r.method + " " + r.host + r.path);
        try {
            return h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.text(500, "stand-in failed: " + e);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "localhost";
        if (!host.startsWith("[") && host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        byte[] body = ex.getRequestBody().readAllBytes();
        return new Request(ex instanceof HttpsExchange ? "https" : "http", host.toLowerCase(Locale.ROOT),
                ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                new LinkedHashMap<>(ex.getRequestHeaders()), body);
    }

    private static void bind(Map<String, Object> g, AtomicReference<HttpHandler> current) {
        HttpHandler trampoline = exchange -> current.get().handle(exchange);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        AtomicInteger n = new AtomicInteger();
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend-stand-in-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        HttpsServer https = null;
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", trampoline);
            https.setExecutor(executor);
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/", trampoline);
            http.setExecutor(executor);
            https.start();
            http.start();
            warmUpTls();
            g.put("executor", executor);
            g.put("https", https);
            g.put("http", http);
        } catch (Exception e) {
            if (https != null) https.stop(0);
            executor.shutdownNow();
            throw new IllegalStateException("stand-in backend could not start on 127.0.0.1:443/80"
                    + " (binding ports below 1024 needs root or CAP_NET_BIND_SERVICE; is another process using them?)", e);
        }
    }

    /**
     * Robolectric (ConscryptMode ON, its default) puts Conscrypt first among the JVM's security
     * providers. The JDK's TLS classes, on their first use, then fail to initialise for good
     * (Conscrypt cannot describe binary-field EC curves), and this server could never handshake.
     * One handshake with the foreign providers briefly set aside makes those classes initialise
     * correctly, once per JVM; the providers are put back in their places.
     */
    private static void warmUpTls() throws Exception {
        ClassLoader platform = ClassLoader.getPlatformClassLoader();
        Provider[] providers = Security.getProviders();
        List<Integer> foreign = new ArrayList<>();
        for (int k = 0; k < providers.length; k++) {
            ClassLoader l = providers[k].getClass().getClassLoader();
            if (l != null && l != platform) foreign.add(k);
        }
        for (int k : foreign) Security.removeProvider(providers[k].getName());
        try {
            TrustManager[] any = {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) { }
                public void checkServerTrusted(X509Certificate[] chain, String type) { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            }};
            SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, any, null);
            try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), 443)) {
                socket.setSoTimeout(10000);
                socket.startHandshake();
            }
        } finally {
            for (int k : foreign) Security.insertProviderAt(providers[k], k + 1);
        }
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty(PROP_KEYSTORE, "target/backend-keystore.jks"));
        if (!file.isFile()) {
            throw new IllegalStateException("no keystore at " + file.getAbsolutePath()
                    + ": the build makes it with keytool in generate-test-resources (pom.xml)");
        }
        char[] password = System.getProperty(PROP_KEYSTORE_PASSWORD, DEFAULT_KEYSTORE_PASSWORD).toCharArray();
        KeyStore ks = KeyStore.getInstance(file, password);
        // The JDK's own TLS, whatever provider a test sandbox has put first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> global() {
        Map<Object, Object> props = System.getProperties();
        Object o = props.get(GLOBAL_KEY);
        if (o == null) {
            props.putIfAbsent(GLOBAL_KEY, new ConcurrentHashMap<String, Object>());
            o = props.get(GLOBAL_KEY);
        }
        return (Map<String, Object>) o;
    }

    /** Calls register(Backend) on every class of this package whose name ends in "Endpoints". */
    private void registerAreas() {
        String pkg = Backend.class.getPackage().getName();
        TreeSet<String> names = new TreeSet<>();
        try {
            URL self = Backend.class.getResource("Backend.class");
            if (self != null && "file".equals(self.getProtocol())) {
                try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(self.toURI()).getParent(), "*Endpoints.class")) {
                    for (Path p : dir) names.add(p.getFileName().toString());
                }
            } else if (self != null && "jar".equals(self.getProtocol())) {
                String prefix = pkg.replace('.', '/') + "/";
                JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    if (entry.startsWith(prefix) && entry.endsWith("Endpoints.class")
                            && entry.indexOf('/', prefix.length()) < 0) {
                        names.add(entry.substring(prefix.length()));
                    }
                }
            }
            for (String file : names) {
                if (file.contains("$")) continue;
                String cls = pkg + "." + file.substring(0, file.length() - ".class".length());
                Class.forName(cls, true, Backend.class.getClassLoader())
                        .getDeclaredMethod("register", Backend.class)
                        .invoke(null, this);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend: registering the *Endpoints classes failed", e);
        }
        if (names.isEmpty()) throw new IllegalStateException("stand-in backend: no *Endpoints class found next to Backend");
    }
}
