// Stand-in for the ad-configuration server behind ListApiService (`POST /APIGetData.php`), which
// is not rebuilt here. Stand-in: a small HTTP server on 127.0.0.1 answering from a config file
// (stubs/ad-config.json: package name -> the `data` object ListModel reads).
package stubsupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers POST /APIGetData.php with form fields packege_name and device_id: 200 with
 * {"status":200,"success":true,"message":...,"data":{...}} for a package in the config file,
 * 400 when a field is missing or empty, 404 for an unknown package or path, 405 for other methods.
 * The config file is read on every request, so a test may change it between requests.
 * ListApiService reads the base URL from the system property BASE_URL_PROPERTY.
 */
public final class AdConfigServer {
    public static final String BASE_URL_PROPERTY = "saxvideoplayer.api.base";
    public static final File DEFAULT_CONFIG = new File("stubs/ad-config.json");

    private final File config;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public AdConfigServer(File config) {
        this.config = config;
    }

    /** Starts on 127.0.0.1 with an ephemeral port and returns the base URL, e.g. http://127.0.0.1:40123/. */
    public synchronized String start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The form fields of every POST /APIGetData.php received, oldest first. */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!"/APIGetData.php".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, error(404, "Not found"));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Allow", "POST");
            send(exchange, 405, error(405, "Method not allowed"));
            return;
        }
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        requests.add(form);
        String packageName = form.get("packege_name");
        String deviceId = form.get("device_id");
        if (packageName == null || packageName.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            send(exchange, 400, error(400, "packege_name and device_id are required"));
            return;
        }
        JsonObject apps;
        try (Reader reader = new InputStreamReader(new FileInputStream(config), StandardCharsets.UTF_8)) {
            apps = new JsonParser().parse(reader).getAsJsonObject();
        }
        if (!apps.has(packageName)) {
            send(exchange, 404, error(404, "Unknown package"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("message", "Success");
        body.addProperty("success", true);
        body.add("data", apps.get(packageName));
        send(exchange, 200, body);
    }

    private static JsonObject error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.addProperty("success", false);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(name, value);
        }
        return form;
    }
}
