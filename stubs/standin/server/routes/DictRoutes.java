// Stand-in for the dictionary server: the online dictionary of the BASE_MAZII_URL preference (words and examples,
// from dictionary_words.json and dictionary_examples.json) and the offline dictionary files (dict/<name>.db).
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.Paging;
import standin.server.Reply;
import standin.server.Request;
import standin.server.StandInServer;

public final class DictRoutes {
    private static final int PAGE_SIZE = 20;

    private DictRoutes() {
    }

    public static void register(StandInServer s) {
        // dictionary_words.json: [{dict, word, hanja, phonetic, means}] (means: one meaning a line). The entries of the
        // dictionary "dict" (e.g. "koen") whose word or hanja is the query, then those whose word starts with it.
        s.get("/api/dictionary/word", req -> {
            String q = query(req);
            List<JsonObject> found = ofDict(s.list("dictionary_words.json"), req).stream()
                    .filter(w -> !q.isEmpty() && (is(w, "hanja", q) || str(w, "word").startsWith(q)))
                    .sorted(Comparator.comparing((JsonObject w) -> !(is(w, "word", q) || is(w, "hanja", q)))
                            .thenComparing(w -> str(w, "word").length()))
                    .collect(Collectors.toList());
            JsonArray data = new JsonArray();
            for (JsonObject w : page(found, req)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("word", str(w, "word"));
                entry.addProperty("phonetic", str(w, "phonetic"));
                entry.addProperty("means", str(w, "means"));
                data.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 200);
            answer.addProperty("found", !found.isEmpty());
            answer.add("data", data);
            return Reply.json(answer);
        });

        // dictionary_examples.json: [{dict, content, mean, transcription}]; those whose content holds the query.
        s.get("/api/dictionary/example", req -> {
            String q = query(req);
            List<JsonObject> found = ofDict(s.list("dictionary_examples.json"), req).stream()
                    .filter(e -> !q.isEmpty() && str(e, "content").contains(q))
                    .collect(Collectors.toList());
            JsonArray results = new JsonArray();
            for (JsonObject e : page(found, req)) {
                JsonObject result = e.deepCopy();
                result.remove("dict");
                results.add(result);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 200);
            answer.addProperty("total", found.size());
            answer.add("results", results);
            return Reply.json(answer);
        });

        // The offline dictionary files: /db/koen.db is <data>/dict/koen.db.
        s.handle("GET", "/db/", true, req -> {
            String name = req.path().substring("/db/".length());
            File file = new File(s.data(), "dict/" + name);
            if (!name.matches("[a-z]+\\.db") || !file.isFile()) return null;
            return Reply.file(file, "application/x-sqlite3");
        });
    }

    private static String query(Request req) {
        String q = req.query("query");
        return q == null ? "" : q.trim();
    }

    private static List<JsonObject> ofDict(List<JsonObject> list, Request req) {
        String dict = req.query("dict");
        return list.stream().filter(o -> str(o, "dict").equals(dict)).collect(Collectors.toList());
    }

    private static List<JsonObject> page(List<JsonObject> list, Request req) {
        return Paging.page(list, (Math.max(req.queryInt("page", 1), 1) - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    private static boolean is(JsonObject o, String key, String q) {
        return !q.isEmpty() && str(o, key).equals(q);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
