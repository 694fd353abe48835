package mobi.belmevex.easykorean.testing;

import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.net.ssl.SSLContext;

import standin.server.StandInServer;

/**
 * The stand-in for the app's servers (stubs/standin/server) in tests: {@link #server()} starts it once per JVM on the
 * test data folder src/test/resources/standin-data (as copied to target/test-classes), {@link #reset()} empties what
 * the app posted. The JVM settings of surefire's argLine point the code's host names at it and trust its certificate.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** The running server; started at the first call (in each Robolectric sandbox it answers from then on). */
    public static synchronized StandInServer server() {
        StuckThreads.release();   // the app's requests run on the pool those threads fill
        if (server == null) {
            server = StandInServer.start(dataDir());
            // what an earlier test run posted into target/ is not this run's
            if (System.getProperties().putIfAbsent("standin.test.cleared", "true") == null) server.clearStores();
        } else {
            server.activate();
        }
        return server;
    }

    /** Empties the stores of what the app posted. */
    public static void reset() {
        server().clearStores();
    }

    static File dataDir() {
        URL url = StandIn.class.getClassLoader().getResource("standin-data");
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        // an empty folder is not copied: start on an empty one in target/
        File dir = new File(System.getProperty("basedir", "."), "target/test-classes/standin-data");
        dir.mkdirs();
        return dir;
    }

    /**
     * Surefire's run listener (pom.xml): makes the server's certificate and trust store before any test runs, so that
     * the JDK's default trust manager, read once by the first TLS client of the JVM, holds it; and starts the JDK's
     * TLS classes before a test may put Robolectric's Conscrypt first among the security providers.
     */
    public static final class TrustStoreFirst extends RunListener {
        public TrustStoreFirst() throws NoSuchAlgorithmException {
            // No negative name cache: a lookup cut short (a disposed request interrupts the hosts file's read) would
            // leave the host unknown to the next tests for 10 s.
            Security.setProperty("networkaddress.cache.negative.ttl", "0");
            StandInServer.trustStore();
            SSLContext.getDefault().createSSLEngine();
        }
    }
}
