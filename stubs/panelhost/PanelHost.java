/*
 * Stand-in for the panel host and the file host, which can't be had here (see README): serves on
 * this machine's loopback the page that the start screen reads, the promo image that the panel
 * names and the world file that the install screen downloads.
 */
package panelhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PanelHost {

    /** The port that the app's settings (page_url, url_download_files) point at. */
    public static final int PORT = 8765;

    private final HttpServer server;

    /** Serves the given HTML at /panel. */
    public PanelHost(String page) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/panel", exchange -> send(exchange, "text/html; charset=utf-8",
                page.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/promo.png", exchange -> send(exchange, "image/png",
                Files.readAllBytes(Paths.get("stubs/promo.png"))));
        server.createContext("/world.mcworld", exchange -> send(exchange, "application/octet-stream",
                Files.readAllBytes(Paths.get("stubs/world.mcworld"))));
        server.start();
    }

    /** The panel page: its text holds #DOC# followed by the panel JSON of the given file. */
    public static String panelPage(Path panelJson) throws IOException {
        String json = new String(Files.readAllBytes(panelJson), StandardCharsets.UTF_8).trim();
        return "<html><head><title>Panel</title></head><body>#DOC#"
                + json.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>";
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
