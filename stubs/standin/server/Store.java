// Stand-in for the app's servers: a named list of what the app posted (translations, votes, accounts, devices...),
// kept in memory and written to <data>/posted/<name>.json after each change (read back at the next start).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class Store extends AbstractList<JsonObject> {
    private final String name;
    private final File file;
    private final List<JsonObject> items = new ArrayList<>();

    Store(String name, File file) {
        this.name = name;
        this.file = file;
        if (file.isFile()) {
            try {
                for (JsonElement e : JsonParser.parseString(Files.readString(file.toPath())).getAsJsonArray()) {
                    items.add(e.getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("stand-in server: cannot read " + file, e);
            }
        }
    }

    public String name() {
        return name;
    }

    @Override
    public synchronized JsonObject get(int index) {
        return items.get(index);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized void add(int index, JsonObject item) {
        items.add(index, item);
        save();
    }

    @Override
    public synchronized JsonObject set(int index, JsonObject item) {
        JsonObject old = items.set(index, item);
        save();
        return old;
    }

    @Override
    public synchronized JsonObject remove(int index) {
        JsonObject old = items.remove(index);
        save();
        return old;
    }

    @Override
    public synchronized void clear() {
        items.clear();
        save();
    }

    /** A copy of the items, safe to filter and sort while the app posts. */
    public synchronized List<JsonObject> all() {
        return new ArrayList<>(items);
    }

    /** The first item whose field equals value (as a string), or null. */
    public synchronized JsonObject find(String field, String value) {
        for (JsonObject o : items) {
            JsonElement e = o.get(field);
            if (e != null && e.isJsonPrimitive() && e.getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Writes the items to the file; call it after changing an item in place. */
    public synchronized void save() {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), Reply.GSON.toJson(a), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server: cannot write " + file, e);
        }
    }
}
