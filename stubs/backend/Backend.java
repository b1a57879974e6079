/*
 * Serves every endpoint from one JDK HttpServer on loopback. Form posts are parsed into a map,
 * JSON answers are wrapped with code 200 or 400, and ${host} in the properties data is replaced by
 * the base URL. Tokens are a UUID of the account or device key, and .png and .apk paths get a
 * generated image or byte file. start must run before any request, since conf and /cloud read
 * host; a port already in use is taken as a running server.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, plain JDK: app init, switches, ad config, login, register, ad and download
 * reports, the cloud domain, and the files the ads point at. Its data: backend.properties beside it.
 */
public final class Backend {
    /** The reports received, as their form fields. */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, Integer> userIds = new ConcurrentHashMap<>();
    private static final Properties data = new Properties();
    private static String host;

    /** Starts the server on this machine's port, unless it runs there already. */
    public static synchronized void start(int port) throws IOException {
        if (host != null) return;
        try (FileReader in = new FileReader("stubs/backend/backend.properties", StandardCharsets.UTF_8)) {
            data.load(in);
        }
        for (String pair : data.getProperty("accounts").split(",")) passwords.put(pair.split(":")[0], pair.split(":")[1]);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Backend::handle);
            server.start();
        } catch (BindException e) {
            System.out.println("backend: port " + port + " in use, taken as running");
        }
        host = "http://127.0.0.1:" + port + "/";
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) f.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String account = f.getOrDefault("account", ""), password = f.getOrDefault("password", "");
        String json = null;
        switch (path) {
            case "/app/init":
                String un = f.get("un");
                String user = un != null && passwords.containsKey(un) && passwords.get(un).equals(f.get("pw"))
                        ? user(un) : user("device:" + ex.getRequestHeaders().getFirst("Device-Id"));
                json = ok("{\"sys_conf\":" + conf("sys_conf") + ",\"user_info\":" + user + "}");
                break;
            case "/app/switch":
                json = ok(conf("switches"));
                break;
            case "/app/ad":
                json = ok(conf("ads"));
                break;
            case "/user/login":
                json = password.equals(passwords.get(account)) ? ok(user(account)) : fail("账号或密码错误");
                break;
            case "/user/register":
                if (account.isEmpty() || password.isEmpty()) json = fail("账号和密码不能为空");
                else json = passwords.putIfAbsent(account, password) == null ? ok(user(account)) : fail("账号已存在");
                break;
            case "/report":
                reports.add(f);
                json = ok("null");
                break;
            case "/cloud":
                send(ex, 200, host.getBytes(StandardCharsets.UTF_8));
                return;
        }
        if (json != null) send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
        else if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.ORANGE);
            g.fillRect(0, 0, 360, 640);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, png.toByteArray());
        } else if (path.endsWith(".apk")) {
            // an APK-like file that can be fetched from an offset
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] apk = new byte[300_000 - from];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) (from + i + 1);
            send(ex, range == null ? 200 : 206, apk);
        } else send(ex, 404, new byte[0]);
    }

    private static String user(String key) {
        int id = userIds.computeIfAbsent(key, k -> 1000 + userIds.size());
        String account = key.startsWith("device:") ? "" : key.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"token\":\"" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8))
                + "\",\"user_id\":" + id + ",\"account\":\"" + account + "\"}";
    }

    private static String conf(String key) {
        return data.getProperty(key).replace("${host}", host);
    }

    private static String ok(String result) {
        return "{\"code\":200,\"message\":\"ok\",\"result\":" + result + "}";
    }

    private static String fail(String message) {
        return "{\"code\":400,\"message\":\"" + message + "\",\"result\":null}";
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
