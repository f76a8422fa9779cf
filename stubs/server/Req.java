// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): one parsed request (form or
// multipart fields, uploaded files, the signed-in user) and the helpers the API classes share to
// read parameters and build answers.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** One file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String path;
    final Map<String, String> params;
    final Map<String, Upload> files;
    /** "http://host:port" as the client addressed the server; prefixes the /files/ paths. */
    final String base;
    final Store.User sessionUser;
    final long now = Store.now();

    Req(String path, Map<String, String> params, Map<String, Upload> files, String base, Store.User sessionUser) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.base = base;
        this.sessionUser = sessionUser;
    }

    /** The signed-in user, or the session error. */
    Store.User user() throws ApiException {
        if (sessionUser == null) {
            throw new ApiException(ApiException.NOT_SIGNED_IN, "Please sign in again");
        }
        return sessionUser;
    }

    boolean has(String key) {
        String value = params.get(key);
        return value != null && !value.trim().isEmpty();
    }

    String str(String key) {
        String value = params.get(key);
        return value == null ? null : value.trim();
    }

    String need(String key) throws ApiException {
        if (!has(key)) {
            throw new ApiException(ApiException.BAD_PARAM, "Missing parameter: " + key);
        }
        return str(key);
    }

    long needLong(String key) throws ApiException {
        return parseLong(key, need(key));
    }

    long lng(String key, long def) throws ApiException {
        return has(key) ? parseLong(key, str(key)) : def;
    }

    int integer(String key, int def) throws ApiException {
        return (int) lng(key, def);
    }

    Double dbl(String key) throws ApiException {
        if (!has(key)) {
            return null;
        }
        try {
            return Double.valueOf(str(key));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong parameter format: " + key);
        }
    }

    private static long parseLong(String key, String value) throws ApiException {
        try {
            // Numbers may arrive as "12" or "12.0".
            return value.contains(".") ? Math.round(Double.parseDouble(value)) : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong parameter format: " + key);
        }
    }

    /** A stored "/files/..." path as a full URL; other values unchanged. */
    String url(String value) {
        return value != null && value.startsWith("/files/") ? base + value : value;
    }

    // ---- answers ----

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** One page of a list: {"tc","pn","ps","datas"}, pn as asked. */
    Map<String, Object> page(List<?> all) throws ApiException {
        int pn = Math.max(1, integer("pn", 1));
        int ps = integer("ps", 15);
        if (ps <= 0) {
            ps = 15;
        }
        List<Object> datas = new ArrayList<>();
        for (int i = (pn - 1) * ps; i < all.size() && i < pn * ps; i++) {
            datas.add(all.get(i));
        }
        return obj("tc", all.size(), "pn", pn, "ps", ps, "datas", datas);
    }

    /** Fen as a signed yuan text with two decimals, e.g. -12000 -> "-120.00", 500 -> "+5.00". */
    static String signedYuan(long fen) {
        String sign = fen < 0 ? "-" : "+";
        long abs = Math.abs(fen);
        return sign + (abs / 100) + "." + String.format("%02d", abs % 100);
    }
}
