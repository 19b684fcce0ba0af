/*
 * Stand-in server: one small JDK-only program that answers, on this machine, every host the app and
 * the offer SDK name (the music service, the video search feed, the store's item search, the ad
 * network and the files they point to). State lives in memory. Runs and tests point those hosts at
 * 127.0.0.1 through the JVM's hosts file (-Djdk.net.hosts.file), so nothing reaches a real
 * outside address.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final Map<String, HttpHandler> HOSTS = new HashMap<String, HttpHandler>();
    private static HttpServer http;

    private StandInServer() {
    }

    /** Serves requests for this host name with the handler. */
    static void route(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    /**
     * Starts the server on port 80 once per JVM, at the loopback address in the standin.ip system
     * property (127.0.0.1 unless set); later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (http != null) return;
        HttpHandler dispatcher = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
                HttpHandler handler = HOSTS.get(host);
                try {
                    if (handler == null) Http.reply(exchange, 404, "no such host: " + host);
                    else handler.handle(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    Http.reply(exchange, 500, String.valueOf(e));
                }
            }
        };
        route("www.musicservice.example", MusicService.get());
        route("gdata.youtube.com", new VideoFeed());
        route("webservices.musicstore.example", new StoreSearch());
        route("www.songcatalog.example", new Pages());
        route("www.facebook.com", new Pages());
        route("m.facebook.com", new Pages());
        route("m.musicapp.example", new Pages());
        route("app.adnetwork.example", new AdNetwork());
        route("stats.adstats.example", new AdNetwork());
        route("www.adstats.example", new AdNetwork());
        route("www.ads-provider.example", new AdNetwork());
        http = HttpServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 80), 50);
        http.createContext("/", dispatcher);
        http.start();
        startTls(dispatcher);
    }

    /**
     * Serves the same hosts with TLS on port 443, with the PKCS12 key store that the standin.keystore
     * system property names (password in standin.keystore.password); without that property there is
     * no TLS.
     */
    private static void startTls(HttpHandler dispatcher) throws IOException {
        String keystore = System.getProperty("standin.keystore");
        if (keystore == null) return;
        char[] password = System.getProperty("standin.keystore.password", "").toCharArray();
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", dispatcher);
            https.start();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server up on " + http.getAddress() + " for " + HOSTS.keySet());
    }
}
