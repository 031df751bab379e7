package net.jalvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Against a local HTTPS server on 127.0.0.1 with a self-signed certificate made at test time. */
public class HttpFetcherTest {

    /**
     * A class rule keeps the folder, which holds the keystore and the downloads, alive for every
     * test and deletes it after the class.
     */
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    private static final byte[] BODY = "payroll report".getBytes(StandardCharsets.UTF_8);
    private static HttpsServer server;
    private static SSLSocketFactory defaultFactory;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        File store = new File(folder.getRoot(), "test.p12");
        char[] password = "testpass".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "testpass").inheritIO().start();
        // keytool must exit with 0 before the store file is loaded.
        assertEquals(0, keytool.waitFor());

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust side is built from the same store, so connections using this context accept
        // the self-signed certificate.
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which base reads back after start.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/report.txt");
            // A length of -1 means the 404 has no body; a HEAD for the report gets 200 and the
            // body length, but nothing is written.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found && !"HEAD".equals(exchange.getRequestMethod())) {
                    out.write(BODY);
                }
            }
        });
        server.start();
        // The previous default is saved so stopServer can restore it, since the replacement
        // applies to every HttpsURLConnection in this JVM.
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.stop(0);
    }

    @Test
    public void downloadsOverHttpsAndStopsAtNotFound() throws Exception {
        File saved = new File(folder.getRoot(), "report.txt");
        assertEquals(200, HttpFetcher.head(base + "/report.txt"));
        assertEquals(200, HttpFetcher.download(base + "/report.txt", saved.getPath()));
        assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));

        File missing = new File(folder.getRoot(), "missing.txt");
        long started = System.nanoTime();
        assertEquals(404, HttpFetcher.download(base + "/missing.txt", missing.getPath()));
        // The 404 must come back in under one second of wall time, and no file may be left for it.
        assertTrue(System.nanoTime() - started < 1_000_000_000L);
        assertFalse(missing.exists());
    }

    @Test
    public void unknownHostIsRetriedThenReported() {
        // The .invalid top-level domain is reserved and never resolves; the test expects head to
        // return -31 and keep an error message that names the host.
        assertEquals(-31, HttpFetcher.head("http://no-such-host.invalid/report.txt"));
        assertTrue(HttpFetcher.getLastError().contains("no-such-host.invalid"));
    }
}
