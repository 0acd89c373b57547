// Stands in for the app's backend at http://backend.example/v30/ : an in-process HTTP server on a
// free loopback port that the JVM's http proxy setting points at, so the app's URLs stay unchanged.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String PREFIX = "/v30/";
    private static final Gson GSON = new Gson();

    /** One endpoint: the merged request parameters and the state in, the answer out. */
    public interface Handler {
        Answer handle(Params params, Store store);
    }

    /** An endpoint for signed-in users: gets the user of the request's token. */
    public interface UserHandler {
        Answer handle(Params params, Store store, com.google.gson.JsonObject user);
    }

    /** The handler answering tokenInvalid when the token names no user, else asking h. */
    static Handler signedIn(UserHandler h) {
        return (p, s) -> {
            com.google.gson.JsonObject user = s.userByToken(p.get("token"));
            return user == null ? Answer.tokenInvalid() : h.handle(p, s, user);
        };
    }

    /** Query string and body fields (UTF-8); file parts of a multipart body are in {@link #files}. */
    public static class Params extends HashMap<String, String> {
        public final Map<String, Upload> files = new HashMap<>();
    }

    /** A file part as sent; the stand-in serves it back with the content type of its name. */
    public record Upload(String fileName, byte[] bytes) {
    }

    /** The ResultModel shape: status 1 ok, 0 failed with a message, -1 token invalid, -2 account invalid. */
    public static class Answer {
        final int status;
        final String message;
        final Object result;

        public Answer(int status, String message, Object result) {
            this.status = status;
            this.message = message;
            this.result = result;
        }

        public static Answer ok(Object result) {
            return new Answer(1, "ok", result);
        }

        public static Answer fail(String message) {
            return new Answer(0, message, null);
        }

        public static Answer tokenInvalid() {
            return new Answer(-1, "token 失效", null);
        }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> failures = new ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        Endpoints.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts on a free loopback port and points the JVM's http proxy at it. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
            System.clearProperty("http.nonProxyHosts");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public Store state() {
        return store;
    }

    /** The next request to this path (after /v30/) answers status 0 with the message. */
    public void failNext(String path, String message) {
        failures.put(path, message);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Upload file;
            synchronized (store) {
                file = store.file(path);
            }
            if (file != null) {
                send(ex, 200, java.net.URLConnection.guessContentTypeFromName(file.fileName()), file.bytes());
                return;
            }
            Handler handler = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (handler == null) {
                send(ex, 404, "");
                return;
            }
            Params params = new Params();
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                decodeMultipart(body, type, params);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String failure = failures.remove(path.substring(PREFIX.length()));
            Answer answer;
            synchronized (store) {
                com.google.gson.JsonObject user = store.userByToken(params.get("token"));
                answer = failure != null ? Answer.fail(failure)
                        : user != null && user.has("disabled") ? new Answer(-2, "账号已失效", null) : handler.handle(params, store);
            }
            send(ex, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void decodeForm(String form, Params params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void decodeMultipart(byte[] body, String type, Params params) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        int at = indexOf(b, delim, 0);
        while (at >= 0 && at + delim.length + 1 < b.length && b[at + delim.length] != '-') {
            int start = at + delim.length + 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next);
            Matcher name = NAME.matcher(head);
            Matcher file = FILE_NAME.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    params.files.put(name.group(1), new Upload(file.group(1), data));
                } else {
                    params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
