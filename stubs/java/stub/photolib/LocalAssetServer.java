// Stands in for the remote material hosts (assets-intl.example, assets-backup.example,
// assets-b/-c.example, cdn.example, mirror.example, ...): a loopback HTTP server that serves the
// config JSON and material files of a folder (stubs/photolib by default). The app reaches it
// through the system property util.AppPaths.SERVER_PROPERTY; each request path starts with the
// original host name, which is dropped to find the file.
package stub.photolib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LocalAssetServer {

    /** The property that util.AppPaths reads. */
    public static final String SERVER_PROPERTY = "photolib.server";

    private final HttpServer server;
    private final File root;
    /** Every request, as "host/path", in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Hosts that answer 503, to stand for an unreachable host. */
    public final Set<String> downHosts = Collections.synchronizedSet(new HashSet<>());

    private LocalAssetServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the loopback address (port 0 picks a free one). */
    public static LocalAssetServer start(File root, int port) throws IOException {
        return new LocalAssetServer(root, port);
    }

    /** Starts on a free loopback port and points the app's remote addresses at it. */
    public static LocalAssetServer startForApp(File root) throws IOException {
        LocalAssetServer server = start(root, 0);
        System.setProperty(SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (baseUrl().equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        int slash = trimmed.indexOf('/');
        String host = slash < 0 ? trimmed : trimmed.substring(0, slash);
        String rest = slash < 0 ? "" : trimmed.substring(slash + 1);
        requests.add(host + "/" + rest);
        File file = new File(root, rest).getCanonicalFile();
        int status;
        byte[] body;
        if (downHosts.contains(host)) {
            status = 503;
            body = new byte[0];
        } else if (!rest.isEmpty() && file.getPath().startsWith(root.getCanonicalPath()) && file.isFile()) {
            status = 200;
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", rest.endsWith(".json") ? "application/json" : "application/octet-stream");
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** java stub.photolib.LocalAssetServer [folder] [port] */
    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : "stubs/photolib");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        LocalAssetServer server = start(root, port);
        System.out.println("serving " + root.getAbsolutePath() + " at " + server.baseUrl()
                + " (start the app with -D" + SERVER_PROPERTY + "=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
