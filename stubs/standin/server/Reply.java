// Stand-in for the app's servers: one answer of a route (JSON, text, bytes, a file, or a bare status).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int code;
    final String contentType;
    final byte[] bytes;
    final File file;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int code, String contentType, byte[] bytes, File file) {
        this.code = code;
        this.contentType = contentType;
        this.bytes = bytes;
        this.file = file;
    }

    /** 200 with the JSON of value (a JsonElement as it is, anything else through gson). */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int code, Object value) {
        String s = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Reply(code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply text(String text) {
        return status(200, text);
    }

    public static Reply bytes(byte[] bytes, String contentType) {
        return new Reply(200, contentType, bytes, null);
    }

    /** 200 with the file's bytes; 404 when the file does not exist. */
    public static Reply file(File file, String contentType) {
        return file.isFile() ? new Reply(200, contentType, null, file) : status(404, "no file " + file.getName());
    }

    /** Any status with a plain-text body. */
    public static Reply status(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8",
                (text == null ? "" : text).getBytes(StandardCharsets.UTF_8), null);
    }

    /** Adds a response header; returns this. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
