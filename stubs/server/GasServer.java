// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): one in-memory HTTP server on
// localhost that answers the plug-in's requests. This file holds the transport (dispatch path,
// form and multipart bodies, session headers, the JSON envelope, GET /files/...), start and stop,
// and the small public API tests and the host example use to look at or drive the backend.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GasServer {

    /** The path every plug-in request is posted to; the logical path comes in X-Api-Path. */
    static final String DISPATCH_PATH = "/v2.0/mobile/dispatch.do";

    /** One endpoint's work. */
    interface Handler {
        Object handle(Store store, Req req) throws ApiException;
    }

    /** The endpoint table the API classes fill. */
    static final class Routes {
        private final Map<String, Handler> handlers = new HashMap<>();
        private final Map<String, Boolean> signedIn = new HashMap<>();

        /** signedInOnly: without a valid sid/st the request gets UC00101. */
        void add(String path, boolean signedInOnly, Handler handler) {
            handlers.put(path, handler);
            signedIn.put(path, signedInOnly);
        }
    }

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Routes ROUTES = new Routes();

    static {
        JyzApi.register(ROUTES);
        OrderApi.register(ROUTES);
        CardApi.register(ROUTES);
        CompanyApi.register(ROUTES);
        FileApi.register(ROUTES);
    }

    /** Where the running server leaves a way to stop it, for a copy in another class loader. */
    private static final String STOPPER_KEY = "gas.server.stopper";
    private static final Runnable STOPPER = GasServer::stop;

    private static Store store;
    private static HttpServer server;
    private static ExecutorService executor;
    private static int port;

    private GasServer() {
    }

    // ---- lifecycle ----

    /**
     * Starts the server once (later calls return the running port). The port is the system property
     * gas.server.port (default 18080); 0 picks a free port, which is then written back to that
     * property.
     */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        synchronized (LOCK) {
            if (store == null) {
                store = Store.load();
            }
        }
        int wanted = Integer.getInteger("gas.server.port", 18080);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
        } catch (IOException e) {
            // A copy of this class in another class loader of the same JVM (a test framework's
            // sandbox) may hold the port: stop that one and take over.
            Object other = System.getProperties().get(STOPPER_KEY);
            if (!(other instanceof Runnable)) {
                throw new IllegalStateException("backend stand-in cannot listen on port " + wanted, e);
            }
            ((Runnable) other).run();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
            } catch (IOException again) {
                throw new IllegalStateException("backend stand-in cannot listen on port " + wanted, again);
            }
        }
        server.createContext("/", GasServer::exchange);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "gas-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
        if (wanted == 0) {
            System.setProperty("gas.server.port", String.valueOf(port));
        }
        System.getProperties().put(STOPPER_KEY, STOPPER);
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            System.getProperties().remove(STOPPER_KEY, STOPPER);
        }
    }

    /** Throws away every change and loads the seed again. */
    public static void reset() {
        synchronized (LOCK) {
            store = Store.load();
        }
    }

    public static synchronized int port() {
        return port;
    }

    /** Runs the backend alone: {@code java server.GasServer}. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend stand-in on port " + start());
        Thread.currentThread().join();
    }

    // ---- transport ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String uriPath = ex.getRequestURI().getPath();
            if ("GET".equals(method) && uriPath.startsWith("/files/")) {
                serveFile(ex, uriPath);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Req.Upload> files = new LinkedHashMap<>();
            String apiPath = uriPath;
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (DISPATCH_PATH.equals(uriPath)) {
                apiPath = ex.getRequestHeaders().getFirst("X-Api-Path");
                if (apiPath == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no X-Api-Path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int q = apiPath.indexOf('?');
                if (q >= 0) {
                    parseForm(apiPath.substring(q + 1), params);
                    apiPath = apiPath.substring(0, q);
                }
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(contentType), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Handler handler = ROUTES.handlers.get(apiPath);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("unknown path " + apiPath).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port);
            String sid = ex.getRequestHeaders().getFirst("sid");
            String st = ex.getRequestHeaders().getFirst("st");
            String reply;
            synchronized (LOCK) {
                Store current = store;
                Store.User user = current.userBySession(sid != null ? sid : params.get("sid"),
                        st != null ? st : params.get("st"));
                Req req = new Req(apiPath, params, files, base, user);
                current.expireOrders(req.now);
                try {
                    if (ROUTES.signedIn.get(apiPath)) {
                        req.user();
                    }
                    Object data = handler.handle(current, req);
                    reply = "{\"status\":\"OK\",\"data\":" + (data == null ? "null" : GSON.toJson(data)) + "}";
                } catch (ApiException e) {
                    reply = GSON.toJson(Req.obj("status", "ERROR", "errorCode", e.code, "errorMsg", e.getMessage()));
                }
            }
            if (Boolean.getBoolean("gas.server.log")) {
                System.out.println("[gas-server] " + apiPath + " " + params + " -> " + reply);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        Store.StoredFile file;
        synchronized (LOCK) {
            file = store.fileIndex.get(path);
        }
        if (file == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, file.contentType, file.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String value = part.substring("boundary=".length());
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Req.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Req.Upload(fileName, type, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- what tests and the host example may look at or do (the backend's side of things) ----

    /** The session of a seeded or known user: {sid, st, companyId}. */
    public static String[] session(long userId) {
        synchronized (LOCK) {
            Store.User user = loaded().user(userId);
            return user == null ? null
                    : new String[]{String.valueOf(user.sid), user.st, String.valueOf(user.companyId)};
        }
    }

    public static long cardBalance(long cardId) {
        synchronized (LOCK) {
            return loaded().card(cardId).balance;
        }
    }

    public static boolean cardHasPassword(long cardId) {
        synchronized (LOCK) {
            return loaded().card(cardId).passwordHash != null;
        }
    }

    /** True when the truck already has a truck card. */
    public static boolean truckHasCard(long truckId) {
        synchronized (LOCK) {
            return loaded().cardOfTruck(truckId) != null;
        }
    }

    public static int cardCount(long companyId) {
        synchronized (LOCK) {
            int count = 0;
            for (Store.Card card : loaded().cards) {
                if (card.companyId == companyId) {
                    count++;
                }
            }
            return count;
        }
    }

    public static long companyBalance(long companyId) {
        synchronized (LOCK) {
            return loaded().company(companyId).balance;
        }
    }

    public static int orgStatus(long companyId) {
        synchronized (LOCK) {
            return loaded().company(companyId).orgStatus;
        }
    }

    /** An admin decision on the company (authentication, audit, disabling...). */
    public static void setOrgStatus(long companyId, int orgStatus) {
        synchronized (LOCK) {
            CompanyApi.setOrgStatus(loaded(), companyId, orgStatus);
        }
    }

    /** A confirmed bank recharge of the company (fen). */
    public static void recharge(long companyId, long fen) {
        synchronized (LOCK) {
            CompanyApi.recharge(loaded(), companyId, fen, Store.now());
        }
    }

    /** -1 when there is no such order. */
    public static int orderStatus(String orderNo) {
        synchronized (LOCK) {
            Store current = loaded();
            current.expireOrders(Store.now());
            Store.Order order = current.order(orderNo);
            return order == null ? -1 : order.orderStatus;
        }
    }

    /** The card an order was paid with, 0 if none. */
    public static long orderCardId(String orderNo) {
        synchronized (LOCK) {
            return loaded().order(orderNo).oilCardId;
        }
    }

    /** The newest order of a user, or null. */
    public static String latestOrderNo(long userId) {
        synchronized (LOCK) {
            Store.Order latest = null;
            for (Store.Order order : loaded().orders) {
                if (order.userId == userId && (latest == null || order.createTime >= latest.createTime)) {
                    latest = order;
                }
            }
            return latest == null ? null : latest.orderNo;
        }
    }

    public static int evaluationCount(long stationId) {
        synchronized (LOCK) {
            int count = 0;
            for (Store.Evaluation evaluation : loaded().evaluations) {
                if (evaluation.stationId == stationId) {
                    count++;
                }
            }
            return count;
        }
    }

    /** The newest pay code (hash id) issued to the user and still valid, or null. */
    public static String currentPayCode(long userId) {
        synchronized (LOCK) {
            return OrderApi.currentPayCode(loaded(), userId, Store.now());
        }
    }

    /**
     * The station side of the pay code: a station's POS scans the driver's code (the hash id, or the
     * whole QR text holding "TruckTeamQrCode") and enters an order. paidAtPos false leaves it unpaid
     * (the driver pays it in the app); true pays it at once from the driver's first card that covers
     * it. Returns the order number; pull-order then reports it to the driver.
     */
    public static String createOrderFromCode(String code, long stationId, String oilCode, long oilOriginAmount,
                                             boolean paidAtPos) {
        synchronized (LOCK) {
            try {
                return OrderApi.createOrderFromCode(loaded(), code, stationId, oilCode, oilOriginAmount, paidAtPos,
                        0, Store.now());
            } catch (ApiException e) {
                throw new IllegalArgumentException(e.code + " " + e.getMessage(), e);
            }
        }
    }

    /**
     * An admin refund step of a paid order: 40 applied (amount being refunded), 50 a part refunded,
     * 60 refund complete (the rest). Refunded money goes back to the card.
     */
    public static void refundOrder(String orderNo, int refundStatus, long fen) {
        synchronized (LOCK) {
            try {
                OrderApi.refund(loaded(), orderNo, refundStatus, fen, Store.now());
            } catch (ApiException e) {
                throw new IllegalArgumentException(e.code + " " + e.getMessage(), e);
            }
        }
    }

    private static Store loaded() {
        if (store == null) {
            store = Store.load();
        }
        return store;
    }
}
