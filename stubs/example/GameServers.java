// Stand-in for the game's own servers, which can't be had here: the point-event server (pointevent.example) and the
// news banner server (newsbanner.example). One plain HTTP server on 127.0.0.1; start() makes it the JVM's HTTP
// proxy, so the app reaches it with its own URLs unchanged.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public final class GameServers {
    /** The point server's answer: a number of points, "0" or "false". */
    public static volatile String pointAnswer = "100";
    /** The banner server's answer, "imageUrl#linkUrl"; null answers 404. */
    public static volatile String bannerAnswer =
            "http://newsbanner.example/GameNews/banner.png#http://newsbanner.example/GameNews/news.html";
    /** Every request line's URI, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/GamePointEvent/", ex -> answer(ex, pointAnswer));
        server.createContext("/GameNews/", ex -> answer(ex, ex.getRequestURI().getPath().endsWith(".png")
                ? null : bannerAnswer));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange ex, String text) throws IOException {
        requests.add(ex.getRequestURI().toString());
        byte[] body = text != null ? text.getBytes(StandardCharsets.UTF_8)
                : ex.getRequestURI().getPath().endsWith(".png") ? bannerImage() : null;
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static byte[] bannerImage() throws IOException {
        BufferedImage image = new BufferedImage(320, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(30, 60, 140));
        g.fillRect(0, 0, 320, 60);
        g.setColor(Color.WHITE);
        g.fillRect(0, 26, 320, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
