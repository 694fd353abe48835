// Stand-in for the exam server (jlpt.example) of the TOPIK tab: the exams of the data folder's topik/ (one file an
// exam: {id, name, level, time, parts}), listed, sent whole, and the results the app posts.
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.Reply;
import standin.server.StandInServer;
import standin.server.Store;

public final class TopikRoutes {
    private TopikRoutes() {
    }

    public static void register(StandInServer s) {
        // The exams of one level (all without ?level=), by level then id: [{id, label, level, version, percent}].
        s.get("/api/topik/exams", req -> {
            int level = req.queryInt("level", 0);
            JsonArray list = new JsonArray();
            exams(s).stream()
                    .filter(e -> level == 0 || e.get("level").getAsInt() == level)
                    .sorted(Comparator.comparing((JsonObject e) -> e.get("level").getAsInt())
                            .thenComparing(e -> e.get("id").getAsInt()))
                    .forEach(e -> {
                        JsonObject p = new JsonObject();
                        p.add("id", e.get("id"));
                        p.add("label", e.get("name"));
                        p.add("level", e.get("level"));
                        p.addProperty("version", e.has("version") ? e.get("version").getAsString() : "1");
                        p.addProperty("percent", 0);
                        list.add(p);
                    });
            return Reply.json(list);
        });

        // One whole exam, by ?id=.
        s.get("/api/topik/exam", req -> {
            int id = req.queryInt("id", Integer.MIN_VALUE);
            return exams(s).stream().filter(e -> e.get("id").getAsInt() == id).findFirst()
                    .map(Reply::json).orElse(Reply.status(404, "no exam " + id));
        });

        // A finished attempt ({examId, score, ...}): kept with the server's id, which the reply gives: {id}.
        s.post("/api/topik/result", req -> {
            JsonElement body = req.json();
            if (!body.isJsonObject() || !body.getAsJsonObject().has("examId")) return Reply.status(400, "no examId");
            JsonObject result = body.getAsJsonObject().deepCopy();
            Store store = s.store("topik_results");
            int id;
            synchronized (store) {
                id = store.size() + 1;
                result.addProperty("id", id);
                store.add(result);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            return Reply.json(answer);
        });
    }

    private static List<JsonObject> exams(StandInServer s) {
        List<JsonObject> out = new ArrayList<>();
        File[] files = new File(s.data(), "topik").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return out;
        for (File f : files) {
            try {
                out.add(JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
