// Stand-in for the host SDK's BaseWlqqTask: one HTTP request of a plug-in to its backend. It POSTs
// the parameters to host + requestPath (or to host + dispatchPath, naming requestPath and the
// service key in the headers X-Api-Path and X-Service), with the host's session in the headers
// sid and st; a File or "file:" uri parameter goes as a multipart file part. The reply {"status":"OK","data":...} or {"status":"ERROR","errorCode":..,"errorMsg":..}
// is read on a background thread; its data is parsed with Gson into the response type, and the
// outcome reaches the listener on the main thread. The encrypt and sign flags are accepted and not
// applied.
package com.solnorix.host.client.http.wlqq;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solnorix.host.HostService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BaseWlqqTask<T> {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wlqq-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Gson gson = new Gson();

    private final String host;
    private final String serviceKey;
    private final String requestPath;
    private final Map<String, Object> params;
    private final String dispatchPath;
    private final Map<String, String> headers;
    private final Type responseType;

    private WlqqTaskListener<T> listener;
    private boolean silent;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    /**
     * @param host         scheme, host and port, e.g. "http://localhost:18080"
     * @param serviceKey   the backend service's key
     * @param requestPath  the request's path, maybe with a query string
     * @param params       the form fields
     * @param encrypt      accepted, not applied
     * @param sign         accepted, not applied
     * @param encryptReply accepted, not applied
     * @param dispatchPath the dispatch path, or empty to post to requestPath itself
     * @param compress     accepted, not applied
     * @param dispatch     accepted; the dispatch path alone decides
     * @param headers      more request headers, or null
     * @param responseType the type the reply's data is parsed into (Void: none)
     */
    public BaseWlqqTask(String host, String serviceKey, String requestPath, Map<String, Object> params,
                        boolean encrypt, boolean sign, boolean encryptReply, String dispatchPath,
                        boolean compress, boolean dispatch, Map<String, String> headers, Type responseType) {
        this.host = host;
        this.serviceKey = serviceKey;
        this.requestPath = requestPath;
        this.params = params;
        this.dispatchPath = dispatchPath;
        this.headers = headers;
        this.responseType = responseType;
    }

    public void setListener(WlqqTaskListener<T> listener) {
        this.listener = listener;
    }

    /** A silent task is fire and forget: nothing is delivered once it ends. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getPluginPackageName() {
        return null;
    }

    public String getPluginVersionName() {
        return null;
    }

    public int getPluginVersionCode() {
        return 0;
    }

    /** Sends the request on a background thread; the outcome is delivered on the main thread. */
    public void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final WlqqTaskResult result = perform();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        });
    }

    /** Nothing is delivered after a cancel; a request under way is broken off. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /** The server's error reply; by default the listener's onFailure. */
    public void onUnknowError(String errorCode, String errorMessage) {
        if (listener != null) {
            listener.onFailure(errorCode, errorMessage);
        }
    }

    /** A reply whose data did not parse; by default the listener's onError with the raw text. */
    public void onGsonParseException(WlqqTaskResult.Status status, String data) {
        if (listener != null) {
            listener.onError(status, data);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(WlqqTaskResult result) {
        if (cancelled || silent) {
            return;
        }
        switch (result.status) {
            case SUCCESS:
                if (listener != null) {
                    listener.onSucceed((T) result.data);
                }
                break;
            case BUSINESS_ERROR:
                onUnknowError(result.errorCode, result.message);
                break;
            case PARSE_ERROR:
                onGsonParseException(result.status, result.message);
                break;
            default:
                if (listener != null) {
                    listener.onError(result.status, result.message);
                }
                break;
        }
    }

    private WlqqTaskResult perform() {
        boolean dispatched = dispatchPath != null && !dispatchPath.isEmpty();
        String body;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host + (dispatched ? dispatchPath : requestPath))
                    .openConnection();
            connection = c;
            if (cancelled) {
                return new WlqqTaskResult(WlqqTaskResult.Status.NETWORK_ERROR, null, null, "cancelled");
            }
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (dispatched) {
                c.setRequestProperty("X-Api-Path", requestPath);
                c.setRequestProperty("X-Service", serviceKey);
            }
            HostService.Session session = HostService.getInstance().getSession();
            if (session != null) {
                c.setRequestProperty("sid", String.valueOf(session.sid));
                c.setRequestProperty("st", session.st);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    c.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            writeBody(c);
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                c.disconnect();
                return new WlqqTaskResult(WlqqTaskResult.Status.HTTP_ERROR, null, null,
                        "HTTP " + code + " " + c.getResponseMessage());
            }
            try (InputStream in = c.getInputStream()) {
                body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            c.disconnect();
        } catch (IOException e) {
            return new WlqqTaskResult(WlqqTaskResult.Status.NETWORK_ERROR, null, null, e.toString());
        }
        return parse(body);
    }

    private WlqqTaskResult parse(String body) {
        JsonObject envelope;
        try {
            envelope = gson.fromJson(body, JsonObject.class);
        } catch (JsonParseException | ClassCastException e) {
            envelope = null;
        }
        JsonElement status = envelope == null ? null : envelope.get("status");
        if (status == null || !status.isJsonPrimitive()) {
            return new WlqqTaskResult(WlqqTaskResult.Status.PARSE_ERROR, null, null, body);
        }
        if ("ERROR".equals(status.getAsString())) {
            return new WlqqTaskResult(WlqqTaskResult.Status.BUSINESS_ERROR, null,
                    text(envelope.get("errorCode")), text(envelope.get("errorMsg")));
        }
        if (!"OK".equals(status.getAsString())) {
            return new WlqqTaskResult(WlqqTaskResult.Status.PARSE_ERROR, null, null, body);
        }
        JsonElement data = envelope.get("data");
        if (responseType == null || responseType == Void.class || data == null || data.isJsonNull()) {
            return new WlqqTaskResult(WlqqTaskResult.Status.SUCCESS, null, null, null);
        }
        try {
            return new WlqqTaskResult(WlqqTaskResult.Status.SUCCESS, gson.fromJson(data, responseType), null, null);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return new WlqqTaskResult(WlqqTaskResult.Status.PARSE_ERROR, null, null, data.toString());
        }
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        boolean hasFile = false;
        if (params != null) {
            for (Object value : params.values()) {
                hasFile |= fileOf(value) != null;
            }
        }
        if (hasFile) {
            writeMultipart(c);
            return;
        }
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(fieldText(entry.getValue()), "UTF-8"));
            }
        }
        byte[] bytes = form.toString().getBytes(StandardCharsets.UTF_8);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
    }

    private void writeMultipart(HttpURLConnection c) throws IOException {
        String boundary = "----wlqq" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            File file = fileOf(value);
            if (file != null) {
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                body.write(head.toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    body.write(readAll(in));
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                body.write(head.toString().getBytes(StandardCharsets.UTF_8));
                body.write(fieldText(value).getBytes(StandardCharsets.UTF_8));
            }
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        byte[] bytes = body.toByteArray();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
    }

    /** The file a parameter sends: a File, or a "file:" uri string; null for any other value. */
    private static File fileOf(Object value) {
        if (value instanceof File) {
            return (File) value;
        }
        return value instanceof String && ((String) value).startsWith("file:")
                ? new File(Uri.parse((String) value).getPath()) : null;
    }

    private static String fieldText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return gson.toJson(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
