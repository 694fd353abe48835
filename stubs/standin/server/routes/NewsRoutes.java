// Stand-in for the app's news server (api.newsapp.example/api/news/...): the easy and difficult lists, search, one
// article's detail and its related news, read from news.json of the data folder (rows as model/news/News.kt reads
// them: {"id", "key" (the date line), "value": {title, date, source, kind, type "easy"|"difficult", body, ...}}).
// news_config.json {"limit_news": true} switches the free-article limit on in the lists' answers.
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.server.Paging;
import standin.server.Reply;
import standin.server.Request;
import standin.server.StandInServer;

public final class NewsRoutes {
    private NewsRoutes() {
    }

    public static void register(StandInServer s) {
        s.get("/api/news/list", req -> {
            String ids = req.query("ids");
            if (ids != null) {
                List<String> wanted = Arrays.asList(ids.split(","));
                List<JsonObject> rows = s.list("news.json").stream()
                        .filter(r -> wanted.contains(r.get("id").getAsString()))
                        .sorted(Comparator.comparingInt(r -> wanted.indexOf(r.get("id").getAsString())))
                        .collect(Collectors.toList());
                return rows(s, rows, 0, 0);
            }
            Predicate<JsonObject> in = ofType(req)
                    .and(oneOf(req.query("source"), "source"))
                    .and(oneOf(req.query("kind"), "kind"));
            return rows(s, newest(s, in), req.queryInt("skip", 0), req.queryInt("limit", 10));
        });
        s.get("/api/news/search", req -> {
            String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase(Locale.ROOT);
            if (q.isEmpty()) return Reply.status(400, "no query");
            Predicate<JsonObject> found = r -> text(r, "title").contains(q) || text(r, "body").contains(q);
            return rows(s, newest(s, ofType(req).and(found)), req.queryInt("skip", 0), req.queryInt("limit", 10));
        });
        s.get("/api/news/detail", req -> {
            JsonObject row = find(s, req.query("id"));
            return row == null ? Reply.status(404, "no news " + req.query("id")) : Reply.json(detail(row));
        });
        s.get("/api/news/related", req -> {
            JsonObject row = find(s, req.query("id"));
            if (row == null) return Reply.status(404, "no news " + req.query("id"));
            String kind = text(row, "kind");
            List<JsonObject> others = newest(s, ofType(req).and(r -> !r.get("id").equals(row.get("id"))));
            // the same topic first, each part newest first
            others.sort(Comparator.comparing(r -> !text(r, "kind").equals(kind)));
            return rows(s, others, 0, req.queryInt("limit", 10));
        });
    }

    private static Reply rows(StandInServer s, List<JsonObject> all, int skip, int limit) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total_rows", all.size());
        answer.addProperty("offset", skip);
        JsonElement config = s.json("news_config.json");
        answer.addProperty("limit_news", config.isJsonObject() && config.getAsJsonObject().has("limit_news")
                && config.getAsJsonObject().get("limit_news").getAsBoolean());
        JsonArray rows = new JsonArray();
        Paging.page(all, skip, limit).forEach(rows::add);
        answer.add("rows", rows);
        return Reply.json(answer);
    }

    /** The rows that pass, newest first (dates are "yyyy-MM-dd HH:mm", so text order is time order). */
    private static List<JsonObject> newest(StandInServer s, Predicate<JsonObject> in) {
        List<JsonObject> out = s.list("news.json").stream().filter(in).collect(Collectors.toCollection(ArrayList::new));
        out.sort(Comparator.comparing((JsonObject r) -> text(r, "date")).reversed());
        return out;
    }

    private static Predicate<JsonObject> ofType(Request req) {
        String type = req.query("type");
        return r -> type == null || type.equals(text(r, "type"));
    }

    /** Passes all when names is empty, else rows whose field is one of the comma-separated names. */
    private static Predicate<JsonObject> oneOf(String names, String field) {
        if (names == null || names.trim().isEmpty()) return r -> true;
        List<String> list = Arrays.stream(names.split(",")).map(n -> n.trim().toLowerCase(Locale.ROOT))
                .collect(Collectors.toList());
        return r -> list.contains(text(r, field));
    }

    private static JsonObject find(StandInServer s, String id) {
        return s.list("news.json").stream().filter(r -> r.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.getAsJsonObject("value").get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString().toLowerCase(Locale.ROOT);
    }

    /** The detail as model/news/DetailNews.kt reads it: "_id", and video/audio/body under "content". */
    private static JsonObject detail(JsonObject row) {
        JsonObject v = row.getAsJsonObject("value");
        JsonObject d = new JsonObject();
        d.add("_id", row.get("id"));
        for (String f : new String[]{"title", "date", "link", "image", "source", "type", "level_topik", "topik",
                "fieldWords", "fields"}) {
            if (v.has(f)) d.add(f, v.get(f));
        }
        JsonObject content = new JsonObject();
        for (String f : new String[]{"video", "audio", "body"}) {
            if (v.has(f)) content.add(f, v.get(f));
        }
        d.add("content", content);
        return d;
    }
}
