/*
 * Replaces, for runs and tests on this machine, every web host the app calls: the observation
 * (eBird) API, the content API, the content bucket, the packs host, the nugget media host and the
 * e-mail validation service. One HTTP server on 127.0.0.1 answers all of their paths; the app is
 * pointed at it with the system property "webapi.url" (see stubs/README.md).
 *
 * In-process: `WebApiServer.shared()` (one server per JVM, sets webapi.url), or
 * `WebApiServer server = new WebApiServer(); String url = server.start(0); ... server.stop();`
 * As a process: `java -jar stubs-webapi.jar [port]` (default port 8380), until it is stopped.
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class WebApiServer {

    /** The system property through which the app takes the server's base URL. */
    public static final String URL_PROPERTY = "webapi.url";
    public static final int DEFAULT_PORT = 8380;

    private static final Logger LOG = Logger.getLogger(WebApiServer.class.getName());

    private static WebApiServer shared;

    /** The services over one copy of the data set; reset() swaps in a fresh one. */
    private static final class Services {
        final WebApiData data = WebApiData.load();
        final ObservationApi observations = new ObservationApi(data);
        final EmailValidationService emailValidation = new EmailValidationService(data);
        final ContentFiles contentFiles = new ContentFiles(data);
        final ContentApi contentApi = new ContentApi(data, contentFiles);

        boolean handle(Call call) throws IOException {
            return observations.handle(call) || emailValidation.handle(call)
                    || contentApi.handle(call) || contentFiles.handle(call);
        }
    }

    private volatile Services services = new Services();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * One server per class loader, started on a free port at first call; each call sets the system
     * property webapi.url to its base URL, so every host of the app goes to it (the app's
     * providers keep the first base URL they read, hence one server per JVM).
     */
    public static synchronized WebApiServer shared() throws IOException {
        if (shared == null) {
            WebApiServer server = new WebApiServer();
            System.setProperty(URL_PROPERTY, server.start(0));
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
            shared = server;
        }
        // Robolectric runs tests with other shadows in another class loader, whose own shared server set the
        // property last: point the app back at the server of the tests that ask now
        System.setProperty(URL_PROPERTY, shared.getBaseUrl());
        return shared;
    }

    /** Forgets what the app has sent (checklists, locations, registrations) and starts again from the data set. */
    public void reset() {
        services = new Services();
    }

    /** Starts listening on 127.0.0.1 (port 0: any free port) and returns the base URL, e.g. http://127.0.0.1:8380. */
    public synchronized String start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("Already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "webapi");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            Call call = new Call(exchange);
            Services current = services;
            current.data.lastSeenClients.put(exchange.getRemoteAddress().getAddress().getHostAddress() + " "
                    + call.header("User-Agent"), System.currentTimeMillis());
            try {
                if (!current.handle(call)) throw new Call.Failure(404, "No such resource: " + call.method + " " + call.path);
            } catch (Call.Failure f) {
                call.json(f.status, f.toJson());
            } catch (RuntimeException | IOException e) {
                LOG.log(Level.WARNING, "Failed " + call.method + " " + call.path, e);
                call.json(500, new Call.Failure(500, String.valueOf(e)).toJson());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return getBaseUrl();
    }

    public synchronized String getBaseUrl() {
        if (server == null) throw new IllegalStateException("Not started");
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        WebApiServer server = new WebApiServer();
        String url = server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Web-API replacement listening at " + url + " (point the app at it with -D" + URL_PROPERTY + "=" + url + ")");
    }
}
