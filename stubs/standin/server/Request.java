// Stand-in for the app's servers: one request as the routes classes read it (host, path, query, body, form, JSON).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final byte[] body;
    private Map<String, String> form;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        ex.getRequestHeaders().forEach((k, v) -> {
            if (!v.isEmpty()) headers.put(k.toLowerCase(Locale.ROOT), v.get(0));
        });
        String h = headers.getOrDefault("host", "");
        host = h.replaceFirst(":\\d+$", "");
        path = ex.getRequestURI().getPath();
        query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
    }

    public String method() {
        return method;
    }

    /** The host name the app called (Host header, without port). */
    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    /** The query parameter's first value (decoded), or null. */
    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int fallback) {
        String v = query(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A request header (name in any case), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public byte[] bodyBytes() {
        return body.clone();
    }

    /** A field of an x-www-form-urlencoded body or a multipart/form-data part (its text), or null. */
    public String form(String name) {
        if (form == null) {
            String type = header("content-type");
            type = type == null ? "" : type;
            if (type.startsWith("multipart/form-data")) {
                form = parseMultipart(type);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form = parseUrlEncoded(body());
            } else {
                form = new LinkedHashMap<>();
            }
        }
        return form.get(name);
    }

    /** The body as JSON (JsonNull when empty); a body that is not JSON throws JsonSyntaxException (answered 500). */
    public JsonElement json() {
        String b = body().trim();
        return b.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(b);
    }

    private Map<String, String> parseMultipart(String type) {
        Map<String, String> out = new LinkedHashMap<>();
        int at = type.indexOf("boundary=");
        if (at < 0) return out;
        String boundary = "--" + type.substring(at + 9).replaceAll("[\";].*$|^\"", "");
        // ISO-8859-1 keeps every byte as one char, so binary parts do not break the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            out.putIfAbsent(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
