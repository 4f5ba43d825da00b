/*
 * Stand-in for the portal's CMS server, for running and testing the app without the portal.
 * A small HTTP server reached through the JVM proxy setting (http.proxyHost/http.proxyPort), so
 * requests come with absolute URIs and are routed on the path alone:
 *   POST /zcms/api/json           the API calls (see CmsData)
 *   GET  /include/NAME.shtml      the home and discovery page blocks
 *   GET  /zcms/search/result      the site search
 *   any other GET                 a small one-colour PNG picture
 * Data are kept in memory, loaded fresh from /cms/seed.json by each start().
 */
package cms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CmsServer {
    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private final HttpServer http;
    private final ExecutorService pool;
    private final CmsData data;
    private final Map<String, Integer> requests = new HashMap<>();

    private CmsServer(int port) throws IOException {
        data = new CmsData(new String(read(CmsServer.class.getResourceAsStream("/cms/seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed data on the port (0: any free port). */
    public static CmsServer start(int port) {
        try {
            return new CmsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to that mobile number, or null. */
    public String lastCode(String mobile) {
        return data.lastCode(mobile);
    }

    /** How many requests the server has had on that path. */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** Keeps only the first items of a page block, as the portal's editors may leave it. */
    public void trimBlock(String name, int count) {
        data.trimBlock(name, count);
    }

    public static void main(String[] args) {
        CmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CMS stand-in listening on 127.0.0.1:" + server.port() + " (use it as the HTTP proxy)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            synchronized (this) {
                requests.merge(path, 1, Integer::sum);
            }
            String get = "GET".equals(exchange.getRequestMethod()) ? path : "";
            if (path.equals("/zcms/api/json")) {
                Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
                form.putAll(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                send(exchange, 200, JSON_TYPE, json(api(form.get("method"), form.get("params"))));
            } else if (get.startsWith("/include/") && get.endsWith(".shtml")) {
                JSONObject block = data.block(get.substring(9, get.length() - 6));
                if (block == null) {
                    send(exchange, 404, "text/plain", "no such block".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html", json(block));
                }
            } else if (get.equals("/zcms/search/result")) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                String code = query.containsKey("CatalogInnerCode") ? query.get("CatalogInnerCode") : "";
                String text = query.containsKey("Query") ? query.get("Query") : "";
                send(exchange, 200, JSON_TYPE, json(data.search(code, text, number(query.get("PageIndex")))));
            } else if (!get.isEmpty()) {
                send(exchange, 200, "image/png", picture(get));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject api(String method, String params) {
        JSONObject p;
        try {
            p = params == null || params.trim().isEmpty() ? null : JSON.parseObject(params);
        } catch (RuntimeException e) {
            JSONObject reply = new JSONObject(true);
            reply.put("_Status", 0);
            reply.put("_Message", "params is not JSON: " + e.getMessage());
            return reply;
        }
        return data.call(method, p == null ? new JSONObject() : p);
    }

    /** A 64x64 picture of one colour, picked from the path, so different pictures look different. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] json(JSONObject reply) {
        return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /** The fields of a URL-encoded form or query string (UTF-8). */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
