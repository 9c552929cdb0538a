// STAND-IN for the SDK's server (not part of the SDK): sign-in, billing, anti-addiction.
package tfzserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the SDK's own server (sign-in, billing and anti-addiction service), which is not
 * available here. It listens on 127.0.0.1 (HTTP on HTTP_PORT, the two WebSocket endpoints on
 * WS_PORT) and answers every route the SDK calls from the request it gets, with in-memory state.
 * Billing answers unpaid: only a test's own call (PayRoutes.markPaid) marks an order paid.
 * The shipped SDK params (TFZ_SERVER_URL) point the SDK at it.
 */
public class StubServer {
    public static final int HTTP_PORT = 18350;
    public static final int WS_PORT = 18351;

    /** One route: the answer's body (JSON, or a page) for a request. */
    public interface Route {
        Answer handle(Request request) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        public final String cookies;

        Request(String path, Map<String, String> params, byte[] body, String cookies) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.cookies = cookies;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The session named by the session_id parameter or cookie. */
        public String session() {
            String session = get("session_id");
            if (session.isEmpty() && cookies != null) {
                for (String cookie : cookies.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("session_id")) {
                        session = pair[1];
                    }
                }
            }
            return session;
        }
    }

    public static class Answer {
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<String, String>();

        public Answer(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(JSONObject json) {
            return new Answer("application/json; charset=UTF-8", bytes(json.toString()));
        }

        public static Answer html(String html) {
            return new Answer("text/html; charset=UTF-8", bytes(html));
        }

        public Answer cookie(String name, String value) {
            headers.put("Set-Cookie", name + "=" + value + "; Path=/");
            return this;
        }
    }

    private static StubServer instance;
    public final State state = new State();
    public final SocketServer sockets;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final HttpServer http;

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        sockets = new SocketServer(new InetSocketAddress("127.0.0.1", WS_PORT), this);
        SdkRoutes.register(this);
        AccountRoutes.register(this);
        ForgetRoutes.register(this);
        UserRoutes.register(this);
        PayRoutes.register(this);
        PageRoutes.register(this);
        RealNameRoutes.register(this);
        AggregateRoutes.register(this);
    }

    /** Starts the server once per process and gives it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                StubServer server = new StubServer();
                server.http.start();
                server.sockets.setReuseAddr(true);
                server.sockets.start();
                server.sockets.awaitStart();
                instance = server;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 0).put("msg", "ok");
    }

    public static JSONObject error(String msg) throws Exception {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    /** The requests seen on a route, oldest first. */
    public List<Request> requests(String path) {
        return state.requests(path);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(body, "UTF-8"), params);
            Request request = new Request(path, params, body, exchange.getRequestHeaders().getFirst("Cookie"));
            state.record(request);
            Route route = routes.get(path);
            Answer answer = route == null ? null : route.handle(request);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", answer.contentType);
                for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                    exchange.getResponseHeaders().add(header.getKey(), header.getValue());
                }
                exchange.sendResponseHeaders(200, answer.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer.body);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    public static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                into.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
