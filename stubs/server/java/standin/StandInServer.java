package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's servers (app.school-report.example and the image hosts): the JDK's HTTP
 * server on a loopback port. The app reaches it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort), so every absolute URL the app builds arrives here unchanged.
 * API requests (/appparent/... and /study/...) are answered by {@link AppApi} from state kept in memory and seeded
 * from stubs/server/seed.json; every other path is a file: one the app uploaded, or else an image,
 * answered with a small PNG drawn here.
 */
public class StandInServer {
    private final HttpServer server;
    private final AppApi api;

    private StandInServer(HttpServer server, AppApi api) {
        this.server = server;
        this.api = api;
    }

    /**
     * Starts the server on a free loopback port, seeded from the data file, and points the JVM's
     * HTTP proxy setting at it.
     */
    public static StandInServer start() throws IOException {
        return start(0, seedFile());
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer standIn = new StandInServer(http, new AppApi(data));
        http.createContext("/", standIn::handle);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    /** The seed data file: stubs/server/seed.json of the project. */
    static Path seedFile() {
        Path path = Paths.get("stubs", "server", "seed.json");
        return Files.exists(path) ? path : Paths.get(System.getProperty("user.dir")).resolve(path);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public AppApi api() {
        return api;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            byte[] answer;
            String type;
            String prefix = path.startsWith("/study/") ? "/study/" : "/appparent/";
            int at = path.indexOf(prefix);
            if (at >= 0) {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                readQuery(uri.getRawQuery(), params);
                readBody(exchange, params, files);
                JsonObject answerJson = api.call(path.substring(at + prefix.length()), params, files).getAsJsonObject();
                answer = answerJson.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
                if (path.endsWith("/notice/checkSheet")) {
                    // 答题卡是 WebView 打开的网页：答网页，出错时网页上是错误信息
                    JsonElement page = answerJson.get("result").isJsonPrimitive() ? answerJson.get("result") : answerJson.get("errorInfo");
                    answer = page.getAsString().getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=UTF-8";
                }
            } else if (api.upload(path) != null || ForumApi.storedFile(api, path) != null) {
                answer = api.upload(path) != null ? api.upload(path) : ForumApi.storedFile(api, path);
                type = "application/octet-stream";
            } else {
                answer = drawPng(path);
                type = "image/png";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static void readQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            readMultipart(body, boundary, params, files);
        } else {
            readQuery(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** Splits a multipart body into its text fields and its files. */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A small PNG: one solid square, its colour taken from the path so that images differ. */
    static byte[] drawPng(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRect(8, 8, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Runs the server alone: java standin.StandInServer [port] */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer server = start(port, seedFile());
        System.out.println("stand-in server on 127.0.0.1:" + server.port()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
