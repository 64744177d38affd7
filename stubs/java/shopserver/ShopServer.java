/*
 * Stand-in for the fashion shop's server (api.fashion-shop.example), which can't be had.
 * A plain JDK HttpServer on 127.0.0.1:80 that answers the app's API under /api.php/, serves the
 * images under /img/ and the few web pages under /page/ that its data links to. The state lives in
 * memory (Store), seeded from stubs/shop-data.json. Run alone with the command in README.md.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The shop server stand-in: transport, routing, the error envelope, images and pages.
 */
public final class ShopServer {

    public static final int PORT = 80;

    /** One handler per API path ("Controller/action"). */
    interface Handler {
        JsonObject run(Store.Req r) throws Store.Err;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();

    private static HttpServer server;

    private ShopServer() {
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Shop server stand-in listening on http://127.0.0.1:" + PORT + "/api.php/");
    }

    /**
     * Starts the server once per JVM. If the port is held by another process (another run of the
     * stand-in), waits up to 30 s for it to free and then leaves that one serving.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Store.load();
        ShopApi.register(ROUTES);
        OrderApi.register(ROUTES);
        CommunityApi.register(ROUTES);
        for (int tries = 0; ; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
                break;
            } catch (BindException e) {
                if (tries >= 30) {
                    System.err.println("ShopServer: port " + PORT + " is taken, using the server already running there");
                    server = HttpServer.create();
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Test hook (no HTTP route): forgets every change and starts again from the seed data. */
    public static void reset() throws IOException {
        synchronized (Store.class) {
            Store.load();
            OrderApi.unionPayTrades.clear();
        }
    }

    /** Test hook (no HTTP route): the payment provider confirms the order's next payment. */
    public static void markPaid(String orderSn) {
        synchronized (Store.class) {
            Store.markPaid(orderSn);
        }
    }

    /** Test hook (no HTTP route): the warehouse ships a paid order, so it waits for receipt. */
    public static void markShipped(String orderSn) {
        synchronized (Store.class) {
            Store.markShipped(orderSn);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api.php/")) {
                api(ex, path.substring("/api.php/".length()));
            } else if (path.startsWith("/img/")) {
                byte[] png;
                synchronized (Store.class) {
                    png = Store.uploads.get(path.replaceAll("--w_\\d+_h_\\d+", ""));
                }
                send(ex, 200, "image/png", png != null ? png : image(path));
            } else if (path.startsWith("/page/")) {
                String html = Store.page(path.substring("/page/".length()));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String path) throws IOException {
        Store.Req req = new Store.Req();
        parse(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type, req);
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8), req.p);
        }
        Handler h = ROUTES.get(path);
        JsonObject out;
        int status = 200;
        try {
            if (h == null) {
                throw new Store.Err(404, "接口不存在:" + path);
            }
            synchronized (Store.class) {
                out = h.run(req);
            }
        } catch (Store.Err e) {
            out = new JsonObject();
            out.addProperty("error_code", e.code);
            out.addProperty("error_msg", e.getMessage());
            status = e.status;
        }
        send(ex, status, "application/json; charset=utf-8", Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // one exchange a connection: the JDK server may leave a request on a kept-alive connection unread
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Adds the pairs of a URL-encoded text to the map. */
    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into text fields and files (kept as bytes). */
    private static void multipart(byte[] body, String type, Store.Req req) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(m.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                req.files.put(name.group(1), bytes);
            } else {
                req.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Draws a placeholder picture for an image path: one solid colour taken from the name; the
     * "find the difference" test pictures get a dark block in each marked area. A size suffix
     * "--w_W_h_H" (the app's resize pattern) sets the size.
     */
    static byte[] image(String path) throws IOException {
        int w = 120;
        int h = 160;
        Matcher m = Pattern.compile("--w_(\\d+)_h_(\\d+)").matcher(path);
        if (m.find()) {
            w = Math.max(1, Math.min(1000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(1000, Integer.parseInt(m.group(2))));
        } else if (path.startsWith("/img/game/")) {
            w = 480;
            h = 360;
        }
        String base = path.replaceAll("--w_\\d+_h_\\d+", "").replace("-test.", "-origin.");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((base.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f));
        g.fillRect(0, 0, w, h);
        if (path.contains("-test.")) {
            g.setColor(Color.DARK_GRAY);
            for (int[] a : Store.gameAreas(path)) {
                g.fillRect(a[0] * w / 100, a[1] * h / 100, (a[2] - a[0]) * w / 100, (a[3] - a[1]) * h / 100);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
