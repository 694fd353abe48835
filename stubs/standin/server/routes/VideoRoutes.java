// Stand-in for the app's video and lyrics servers (api.example, videos.example, videohub.example, lyrics.example): the
// video lists (new by type, top views of the week/month/all time, by singer, by album), the search, and each song's
// lyrics and vocabulary in a language. Read from the data folder: videos.json (rows {"id", "url", "name", "nameEn",
// "nameRo", "nameVn", "thumbnail", "video_type", "date" "yyyy-MM-dd", "views", "views_week", "views_month",
// "id_singer", "album_id"}) and lyrics.json (rows {"song_id", "lines": [{"startTime", "endTime", "sentenceValue",
// "sentenceRo", "translations": {code: text}, "words": [{"word", "phonetic", "mean": {code: text}}]}]}).
// Lists answer {"data": [video, ...]}, paged by limit and skip (no limit: all).
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.server.Paging;
import standin.server.Reply;
import standin.server.Request;
import standin.server.StandInServer;

public final class VideoRoutes {
    private static final String[] PERIOD_VIEWS = {"views_week", "views_month", "views"};

    private VideoRoutes() {
    }

    public static void register(StandInServer s) {
        // newest first; with "type" (0 week, 1 month, 2 all time) the most viewed in that time instead
        s.get("/api/Songs/listnew", req -> req.query("type") == null
                ? page(req, newest(videos(s, ofType(req.query("video_type")))))
                : page(req, topViews(s, ofType(req.query("video_type")), req.queryInt("type", 0))));
        s.get("/api/Songs/topViewVideo", req ->
                page(req, topViews(s, ofType(req.query("video_type")), req.queryInt("type", 0))));
        s.get("/api/Singers/topvideo", req -> {
            int singer = req.queryInt("id_singer", -1);
            return page(req, topViews(s, r -> intOf(r, "id_singer") == singer, 2));
        });
        s.get("/api/albumSongs/listSongInAlbum", req -> {
            int album = req.queryInt("album_id", -1);
            return page(req, videos(s, r -> intOf(r, "album_id") == album));
        });
        s.get("/api/Songs/searchJapaneseVoice", req -> {
            String q = req.query("keyword") == null ? "" : req.query("keyword").trim().toLowerCase(Locale.ROOT);
            if (q.isEmpty()) return Reply.status(400, "no keyword");
            return page(req, newest(videos(s, r -> textOf(r, "name").contains(q) || textOf(r, "nameEn").contains(q)
                    || textOf(r, "nameRo").contains(q) || textOf(r, "nameVn").contains(q))));
        });
        s.get("/api/SongSentences/getListLyricsBylanguageCode", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject line : lines(s, req.queryInt("song_id", -1))) {
                JsonObject out = new JsonObject();
                for (String f : new String[]{"startTime", "endTime", "sentenceValue", "sentenceRo"}) out.add(f, line.get(f));
                out.addProperty("sentenceVn", inLanguage(line.get("translations"), req.query("language_code")));
                data.add(out);
            }
            return data(data);
        });
        s.get("/api/SongWords/getListWordBylanguageCode", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject line : lines(s, req.queryInt("song_id", -1))) {
                if (!line.has("words")) continue;
                JsonArray words = new JsonArray();
                for (JsonElement w : line.getAsJsonArray("words")) {
                    JsonObject word = w.getAsJsonObject().deepCopy();
                    word.addProperty("mean", inLanguage(word.get("mean"), req.query("language_code")));
                    words.add(word);
                }
                JsonObject out = new JsonObject();
                out.add("sentenceValue", line.get("sentenceValue"));
                out.add("listword", words);
                data.add(out);
            }
            return data(data);
        });
    }

    private static Reply page(Request req, List<JsonObject> all) {
        JsonArray data = new JsonArray();
        Paging.page(all, req.queryInt("skip", 0), req.queryInt("limit", 0)).forEach(data::add);
        return data(data);
    }

    private static Reply data(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return Reply.json(answer);
    }

    private static List<JsonObject> videos(StandInServer s, Predicate<JsonObject> in) {
        return s.list("videos.json").stream().filter(in).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<JsonObject> newest(List<JsonObject> videos) {
        videos.sort(Comparator.comparing((JsonObject r) -> textOf(r, "date")).reversed());
        return videos;
    }

    /** The videos viewed in the period, most viewed first, each answering that period's views as "views". */
    private static List<JsonObject> topViews(StandInServer s, Predicate<JsonObject> in, int period) {
        String field = PERIOD_VIEWS[Math.max(0, Math.min(period, 2))];
        List<JsonObject> out = videos(s, in.and(r -> intOf(r, field) > 0));
        out.sort(Comparator.comparingInt((JsonObject r) -> intOf(r, field)).reversed());
        out.forEach(r -> r.addProperty("views", intOf(r, field)));
        return out;
    }

    /** A type names itself and its sub-types: "Korean" takes "Korean Voice_News". No type: all. */
    private static Predicate<JsonObject> ofType(String type) {
        if (type == null || type.isEmpty()) return r -> true;
        return r -> textOf(r, "video_type").equals(type.toLowerCase(Locale.ROOT))
                || textOf(r, "video_type").startsWith(type.toLowerCase(Locale.ROOT) + " ");
    }

    private static List<JsonObject> lines(StandInServer s, int songId) {
        List<JsonObject> out = new ArrayList<>();
        s.list("lyrics.json").stream().filter(r -> intOf(r, "song_id") == songId).findFirst()
                .ifPresent(r -> r.getAsJsonArray("lines").forEach(l -> out.add(l.getAsJsonObject())));
        return out;
    }

    /** The text in that language, else in English, else "". */
    private static String inLanguage(JsonElement texts, String code) {
        if (texts == null || !texts.isJsonObject()) return "";
        JsonObject o = texts.getAsJsonObject();
        if (code != null && o.has(code)) return o.get(code).getAsString();
        return o.has("en") ? o.get("en").getAsString() : "";
    }

    private static int intOf(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String textOf(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString().toLowerCase(Locale.ROOT);
    }
}
