// Stand-in for the app's servers (the *.example hosts the code calls): one plain-JDK program on 127.0.0.1, http on
// port 80 and https on 443 (a self-signed certificate made at start with keytool), answering from a data folder of
// JSON files and keeping what the app posts. Each feature registers its endpoints in standin.server.routes.*Routes,
// listed in Routes.ALL. Runs and tests point the host names at it with -Djdk.net.hosts.file=stubs/hosts and trust its
// certificate with -Djavax.net.ssl.trustStore=<the trust store it writes> -Djavax.net.ssl.trustStorePassword=standin.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String PASSWORD = "standin";
    private static final String ALIAS = "standin";
    // The bound servers live once per JVM, but Robolectric loads this class once per sandbox (and JUnit once more):
    // they are kept under this System-properties key as JDK types {HttpServer, HttpsServer, ExecutorService,
    // AtomicReference<HttpHandler>}, and the handler in that reference (the server last started or activated) answers.
    private static final String SHARED = "standin.server.shared";

    private final File data;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final List<Object[]> prefixes = new CopyOnWriteArrayList<>();   // {method, prefix, handler}
    private final Map<String, Store> stores = new ConcurrentHashMap<>();
    private final HttpHandler handler = this::serve;
    private Object[] shared;

    private StandInServer(File data) {
        this.data = data.getAbsoluteFile();
    }

    /**
     * Starts the server on the data folder: ports from -Dstandin.http.port / -Dstandin.https.port (default 80/443).
     * In a JVM where it already runs (started from another class loader) it takes over the answering instead.
     * A busy port is waited for up to -Dstandin.bind.wait seconds (default 600: another test run holds it); then,
     * or when the port is refused (not root), it fails.
     */
    public static StandInServer start(File dataDir) {
        if (!dataDir.isDirectory()) throw new IllegalArgumentException("stand-in server: no data folder " + dataDir);
        StandInServer s = new StandInServer(dataDir);
        for (java.util.function.Consumer<StandInServer> routes : Routes.ALL) routes.accept(s);
        synchronized (HttpServer.class) {   // a JDK class: one lock for every class loader
            Object[] sh = (Object[]) System.getProperties().get(SHARED);
            if (sh == null) {
                sh = bind(trustStore());
                System.getProperties().put(SHARED, sh);
            }
            s.shared = sh;
            s.activate();
        }
        return s;
    }

    /** Makes this server the one that answers (where several class loaders of one JVM started one). */
    @SuppressWarnings("unchecked")
    public void activate() {
        ((AtomicReference<HttpHandler>) shared[3]).set(handler);
    }

    /** Stops the ports if this server is the one answering. */
    @SuppressWarnings("unchecked")
    public void stop() {
        synchronized (HttpServer.class) {
            if (System.getProperties().get(SHARED) != shared
                    || ((AtomicReference<HttpHandler>) shared[3]).get() != handler) return;
            ((HttpServer) shared[0]).stop(0);
            ((HttpsServer) shared[1]).stop(0);
            ((ExecutorService) shared[2]).shutdownNow();
            System.getProperties().remove(SHARED);
        }
    }

    public int httpPort() {
        return ((HttpServer) shared[0]).getAddress().getPort();
    }

    public int httpsPort() {
        return ((HttpsServer) shared[1]).getAddress().getPort();
    }

    // ---- routes

    /** GET of this exact path, on any host. */
    public void get(String path, Handler h) {
        handle("GET", path, false, h);
    }

    /** POST of this exact path, on any host. */
    public void post(String path, Handler h) {
        handle("POST", path, false, h);
    }

    /** Any method; prefix=true matches every path that starts with path (the longest such prefix wins). */
    public void handle(String method, String path, boolean prefix, Handler h) {
        String m = method.toUpperCase(Locale.ROOT);
        if (prefix) {
            prefixes.removeIf(p -> p[0].equals(m) && p[1].equals(path));
            prefixes.add(new Object[]{m, path, h});
        } else {
            exact.put(m + " " + path, h);
        }
    }

    private Handler find(String method, String path) {
        Handler h = exact.get(method + " " + path);
        if (h != null) return h;
        Object[] best = null;
        for (Object[] p : prefixes) {
            if (p[0].equals(method) && path.startsWith((String) p[1])
                    && (best == null || ((String) p[1]).length() > ((String) best[1]).length())) best = p;
        }
        if (best != null) return (Handler) best[2];
        return "HEAD".equals(method) ? find("GET", path) : null;
    }

    // ---- data

    /** The data folder given at start. */
    public File data() {
        return data;
    }

    /** The JSON array of objects in this file of the data folder (a fresh list: filter and sort it); [] if absent. */
    public List<JsonObject> list(String file) {
        JsonElement e = json(file);
        List<JsonObject> out = new ArrayList<>();
        if (e.isJsonNull()) return out;
        if (!e.isJsonArray()) throw new IllegalStateException("stand-in data " + file + " is not a JSON array");
        for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsJsonObject());
        return out;
    }

    /** The JSON in this file of the data folder; JsonNull if absent. */
    public JsonElement json(String file) {
        File f = new File(data, file);
        if (!f.isFile()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The named store of what the app posted, kept in memory and in <data>/posted/<name>.json. */
    public Store store(String name) {
        if (!name.matches("[A-Za-z0-9_-]+")) throw new IllegalArgumentException("store name " + name);
        return stores.computeIfAbsent(name, n -> new Store(n, new File(data, "posted/" + n + ".json")));
    }

    /** Empties every store, also those written by an earlier run and not read yet. */
    public void clearStores() {
        stores.values().forEach(Store::clear);
        File[] files = new File(data, "posted").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        for (File f : files) {
            if (!stores.containsKey(f.getName().substring(0, f.getName().length() - 5))) f.delete();
        }
    }

    // ---- serving

    private void serve(HttpExchange ex) {
        int code = 500;
        String path = ex.getRequestURI().getPath();
        try {
            Request req = new Request(ex);
            Handler h = find(req.method(), req.path());
            Reply r = h == null ? null : h.handle(req);
            if (r == null) {   // no route, or a route found nothing (e.g. no item of that id)
                JsonObject o = new JsonObject();
                o.addProperty("error", "not found");
                o.addProperty("path", req.path());
                r = Reply.json(404, o);
            }
            code = r.code;
            send(ex, r);
        } catch (Throwable t) {
            System.err.println("stand-in server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed");
            t.printStackTrace();
            try {
                JsonObject o = new JsonObject();
                o.addProperty("error", String.valueOf(t));
                send(ex, Reply.json(500, o));
            } catch (IOException | RuntimeException ignored) {
                // the answer had begun already
            }
        } finally {
            ex.close();
            if (Boolean.getBoolean("standin.log")) {
                System.out.println("stand-in server: " + code + " " + ex.getRequestMethod() + " "
                        + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            }
        }
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        long length = r.file != null ? r.file.length() : r.bytes.length;
        boolean noBody = "HEAD".equalsIgnoreCase(ex.getRequestMethod()) || r.code == 204 || r.code == 304;
        ex.sendResponseHeaders(r.code, noBody || length == 0 ? -1 : length);
        if (noBody || length == 0) return;
        try (OutputStream out = ex.getResponseBody()) {
            if (r.file != null) {
                try (InputStream in = new FileInputStream(r.file)) {
                    in.transferTo(out);
                }
            } else {
                out.write(r.bytes);
            }
        }
    }

    // ---- ports and certificate

    private static Object[] bind(File trustStore) {
        InetAddress lo;
        try {
            lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            int httpPort = Integer.getInteger("standin.http.port", 80);
            int httpsPort = Integer.getInteger("standin.https.port", 443);
            HttpServer http = (HttpServer) bindWaiting(lo, httpPort, false);
            HttpsServer https;
            try {
                https = (HttpsServer) bindWaiting(lo, httpsPort, true);
            } catch (RuntimeException e) {
                http.stop(0);
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(trustStore)));
            AtomicReference<HttpHandler> live = new AtomicReference<>();
            HttpHandler dispatch = ex -> live.get().handle(ex);
            ExecutorService pool = Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "standin-server");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", dispatch);
                s.setExecutor(pool);
                s.start();
            }
            return new Object[]{http, https, pool, live};
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object bindWaiting(InetAddress lo, int port, boolean https) throws IOException {
        long waitMs = Long.getLong("standin.bind.wait", 600) * 1000;
        long until = System.currentTimeMillis() + waitMs;
        for (boolean told = false; ; ) {
            try {
                InetSocketAddress at = new InetSocketAddress(lo, port);
                return https ? HttpsServer.create(at, 50) : HttpServer.create(at, 50);
            } catch (BindException e) {
                boolean inUse = String.valueOf(e.getMessage()).toLowerCase(Locale.ROOT).contains("in use");
                if (!inUse || System.currentTimeMillis() > until) {
                    throw new IllegalStateException("stand-in server: cannot bind 127.0.0.1:" + port + " (" + e.getMessage()
                            + "; ports below 1024 need root; -Dstandin.http.port/-Dstandin.https.port choose others)", e);
                }
                if (!told) {
                    System.err.println("stand-in server: 127.0.0.1:" + port + " is in use (another run of the server?),"
                            + " waiting up to " + waitMs / 1000 + " s (-Dstandin.bind.wait)");
                    told = true;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("stand-in server: interrupted while waiting for port " + port, ie);
                }
            }
        }
    }

    private static SSLContext sslContext(File trustStore) {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore)) {
                ks.load(in, password());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, password());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");   // not Conscrypt, which Robolectric may add
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot use the key store " + trustStore, e);
        }
    }

    private static char[] password() {
        return System.getProperty("javax.net.ssl.trustStorePassword", PASSWORD).toCharArray();
    }

    /**
     * The PKCS12 key store that serves https and that the clients trust: the path of -Djavax.net.ssl.trustStore, else
     * target/standin/truststore.p12. Made with keytool (a self-signed certificate naming every host of the hosts file)
     * unless the one there already names them all and stays valid.
     */
    public static File trustStore() {
        String p = System.getProperty("javax.net.ssl.trustStore");
        File f = new File(p != null && !p.isEmpty() ? p : "target/standin/truststore.p12").getAbsoluteFile();
        synchronized (HttpServer.class) {
            Set<String> hosts = hostNames();
            if (!usable(f, hosts)) make(f, hosts);
        }
        return f;
    }

    /** The names of the hosts file (-Djdk.net.hosts.file, else stubs/hosts), and localhost. */
    static Set<String> hostNames() {
        Set<String> names = new TreeSet<>();
        names.add("localhost");
        File f = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        if (!f.isFile()) {
            System.err.println("stand-in server: no hosts file " + f.getAbsolutePath() + "; the certificate names localhost only");
            return names;
        }
        try {
            for (String line : Files.readAllLines(f.toPath())) {
                String[] t = line.replaceFirst("#.*", "").trim().split("\\s+");
                for (int i = 1; i < t.length; i++) names.add(t[i].toLowerCase(Locale.ROOT));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }

    private static boolean usable(File f, Set<String> hosts) {
        if (!f.isFile()) return false;
        try (InputStream in = new FileInputStream(f)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password());
            if (!ks.isKeyEntry(ALIAS)) return false;
            X509Certificate c = (X509Certificate) ks.getCertificate(ALIAS);
            c.checkValidity(new Date(System.currentTimeMillis() + 86_400_000L));
            Set<String> named = new TreeSet<>();
            Collection<List<?>> sans = c.getSubjectAlternativeNames();
            if (sans != null) for (List<?> san : sans) named.add(String.valueOf(san.get(1)).toLowerCase(Locale.ROOT));
            return named.containsAll(hosts);
        } catch (Exception e) {
            return false;
        }
    }

    private static void make(File f, Set<String> hosts) {
        File dir = f.getParentFile();
        File tmp = new File(dir, f.getName() + "." + ProcessHandle.current().pid() + ".tmp");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : hosts) san.append(",dns:").append(h);
        String pw = new String(password());
        try {
            Files.createDirectories(dir.toPath());
            Files.deleteIfExists(tmp.toPath());
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stand-in server", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", tmp.getPath(), "-storepass", pw, "-keypass", pw)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0 || !tmp.isFile()) {
                throw new IllegalStateException("stand-in server: keytool failed: " + out);
            }
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server: cannot make " + f, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server on the data folder args[0] (default stubs/standin-data) and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        if (System.getProperty("standin.log") == null) System.setProperty("standin.log", "true");
        File dir = new File(args.length > 0 ? args[0] : "stubs/standin-data");
        StandInServer s = start(dir);
        System.out.println("stand-in server: http://127.0.0.1:" + s.httpPort() + " https://127.0.0.1:" + s.httpsPort()
                + ", data " + s.data() + ", trust store " + trustStore() + ", " + Routes.ALL.size() + " routes classes");
        Thread.currentThread().join();
    }
}
