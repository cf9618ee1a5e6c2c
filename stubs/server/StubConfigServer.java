/*
 * Serves two GET routes over HTTP on the loopback address from a JSON data file, with one server
 * at a time kept in a static field; start always stops the previous server first. Every request
 * goes through handle, which routes on the split raw path and looks the school up with find, which
 * parses the whole file again on each call. The reply is always JSON written by the nested Json
 * class, with status 500 and the exception message when reading or parsing the file fails.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the schools' config server (the app's https://exam-server.example/), for runs and tests on one machine.
 * It answers the app's two calls from a data file of schools (default stubs/server/schools.json, re-read on every
 * request, so a test may change a config live):
 *   GET /api/school/check-code/{code} -> 200 {"success":true,"data":{"id","name"}}, or 200 {"success":false,"message"}
 *                                        for an unknown or inactive code (the app shows that message);
 *   GET /api/config/{schoolId}        -> 200 {"success":true,"data":<the school's config>}, or 404 {"success":false,...}.
 * Start:  java stubs/server/StubConfigServer.java [port, 0 = any free] [data file]   (prints the URL)
 * In-process (tests): StubConfigServer.start(port, dataFile) returns the bound port; stop() ends it.
 * Point the app at it with -Dexambrowser.server.url=<the printed URL>. Plain JDK 17, no dependencies.
 */
public final class StubConfigServer {
    private static HttpServer server;
    private static int lastPort;

    private StubConfigServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/schools.json");
        start(port, data);
        System.out.println("Config server stand-in on " + url() + " (data " + data.getPath() + ")");
        System.out.println("Run the app against it with -Dexambrowser.server.url=" + url());
    }

    /**
     * Starts the server on 127.0.0.1 and returns the bound port. Port 0 takes the port of the previous start in this
     * JVM when it is free (the app keeps its first base URL for the whole process), else any free port.
     */
    public static synchronized int start(int port, File dataFile) throws IOException {
        stop();
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? lastPort : port), 0);
        } catch (BindException e) {
            if (port != 0) {
                throw e;
            }
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        s.createContext("/", exchange -> handle(exchange, dataFile));
        s.start();
        server = s;
        lastPort = s.getAddress().getPort();
        return lastPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL of the running server, as the app's base URL is written (with the closing slash). */
    public static synchronized String url() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange, File dataFile) throws IOException {
        int status;
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            // A trailing slash drops out of split, so /api/config/7/ still gives four parts and
            // matches, while a doubled slash adds an empty part and falls through to 404.
            String[] parts = exchange.getRequestURI().getRawPath().split("/");
            // parts: "", "api", "school"|"config", ...
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body.put("success", false);
                body.put("message", "Method not allowed");
            } else if (parts.length == 5 && parts[1].equals("api") && parts[2].equals("school") && parts[3].equals("check-code")) {
                status = 200;
                String code = URLDecoder.decode(parts[4], StandardCharsets.UTF_8);
                Map<String, Object> school = find("code", code, dataFile);
                if (school == null) {
                    body.put("success", false);
                    body.put("message", "Kode sekolah '" + code + "' tidak terdaftar.");
                } else if (Boolean.FALSE.equals(school.get("active"))) {
                    body.put("success", false);
                    body.put("message", "Sekolah " + school.get("name") + " tidak aktif.");
                } else {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("id", school.get("id"));
                    data.put("name", school.get("name"));
                    body.put("success", true);
                    body.put("data", data);
                }
            } else if (parts.length == 4 && parts[1].equals("api") && parts[2].equals("config")) {
                String id = URLDecoder.decode(parts[3], StandardCharsets.UTF_8);
                Map<String, Object> school = find("id", id, dataFile);
                if (school == null || Boolean.FALSE.equals(school.get("active")) || school.get("config") == null) {
                    status = 404;
                    body.put("success", false);
                    body.put("message", "Sekolah '" + id + "' tidak ditemukan atau tidak aktif.");
                } else {
                    status = 200;
                    body.put("success", true);
                    body.put("data", school.get("config"));
                }
            } else {
                status = 404;
                body.put("success", false);
                body.put("message", "Not found: " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            body.clear();
            body.put("success", false);
            body.put("message", "Data file error: " + e.getMessage());
        }
        StringBuilder out = new StringBuilder();
        Json.write(body, out);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The school whose field {@code key} equals {@code value} in the data file, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(String key, String value, File dataFile) throws IOException {
        Object root = Json.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        for (Object school : (List<Object>) ((Map<String, Object>) root).get("schools")) {
            // The request value is a String, so a code or id written as a JSON number in the data
            // file (parsed to BigDecimal) never equals it; such fields must be JSON strings to
            // match.
            if (value.equals(((Map<String, Object>) school).get(key))) {
                return (Map<String, Object>) school;
            }
        }
        return null;
    }

    /** A small JSON reader/writer (objects keep their key order; numbers stay as written). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.space();
            if (p.i != text.length()) throw p.error("trailing text");
            return v;
        }

        private Object value() {
            space();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (peek('}')) return map;
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (peek(']')) return list;
                do {
                    list.add(value());
                    space();
                } while (peek(','));
                expect(']');
                return list;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error("unexpected '" + c + "'");
            return new BigDecimal(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    // An unknown escape keeps the escaped character itself, so \/ gives / and \q
                    // gives q instead of an error.
                    default: b.append(e);
                }
            }
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error("expected '" + c + "'");
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        @SuppressWarnings("unchecked")
        static void write(Object v, StringBuilder out) {
            if (v instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) out.append(',');
                    first = false;
                    write(e.getKey(), out);
                    out.append(':');
                    write(e.getValue(), out);
                }
                out.append('}');
            } else if (v instanceof List) {
                out.append('[');
                for (int k = 0; k < ((List<Object>) v).size(); k++) {
                    if (k > 0) out.append(',');
                    write(((List<Object>) v).get(k), out);
                }
                out.append(']');
            } else if (v instanceof String) {
                out.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else {
                // A BigDecimal prints through toString, so 1e3 in the data file comes back as
                // 1E+3, which is still a valid JSON number.
                out.append(v); // numbers, booleans, null
            }
        }
    }
}
