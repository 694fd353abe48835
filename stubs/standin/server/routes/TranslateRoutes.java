// Stand-in for the readers' translations of the articles: the list of an article's translations into a language
// (api.newsapp.example/api/translate, read by NewsViewModel and HandlerThreadGetNumTranslate), a translation posted
// (api3.dictapp.example/ej/api/addnews, util/news/PostNewsTranslateHelper.java) and a vote on one
// (api3.dictapp.example/ej/api/ratting, util/news/VoteHelper.java). What the app posts is kept in the stores
// "translations" {news_id, country, createid (the posting device), content (as posted), author {id, name}, created}
// and "votes" {news_id, createid, uuid (the voting device), rate}. A device has one translation per article and
// language (posting again replaces its content) and one vote per translation (voting again replaces it).
package standin.server.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.Reply;
import standin.server.StandInServer;
import standin.server.Store;

public final class TranslateRoutes {
    private TranslateRoutes() {
    }

    public static void register(StandInServer s) {
        // the article's translations into the language, best rated first, then newest first
        s.get("/api/translate", req -> {
            String newsId = req.query("news_id"), country = req.query("country");
            if (blank(newsId) || blank(country)) return Reply.status(400, "news_id and country are required");
            List<JsonObject> votes = s.store("votes").all();
            List<JsonObject> list = s.store("translations").all().stream()
                    .filter(t -> is(t, "news_id", newsId) && is(t, "country", country))
                    .map(t -> {
                        JsonObject out = t.deepCopy();
                        out.addProperty("rate", votes.stream()
                                .filter(v -> is(v, "news_id", newsId) && is(v, "createid", text(t, "createid")))
                                .mapToInt(v -> v.get("rate").getAsInt()).sum());
                        return out;
                    })
                    .sorted(Comparator.comparingInt((JsonObject t) -> t.get("rate").getAsInt()).reversed()
                            .thenComparing(Comparator.comparingLong((JsonObject t) -> t.get("created").getAsLong()).reversed()))
                    .collect(Collectors.toList());
            return Reply.json(list);
        });

        // the parameters are in the query, the body is empty
        s.post("/ej/api/addnews", req -> {
            String uuid = req.query("uuid"), newsId = req.query("id"), country = req.query("contrycode");
            String content = req.query("content");
            if (blank(uuid) || blank(newsId) || blank(country)) return Reply.status(400, "uuid, id and contrycode are required");
            if (!hasText(content)) return Reply.status(400, "content is an empty translation");
            Store translations = s.store("translations");
            synchronized (translations) {
                JsonObject translation = translations.all().stream()
                        .filter(t -> is(t, "news_id", newsId) && is(t, "country", country) && is(t, "createid", uuid))
                        .findFirst().orElse(null);
                if (translation == null) {
                    translation = new JsonObject();
                    translation.addProperty("news_id", newsId);
                    translation.addProperty("country", country);
                    translation.addProperty("createid", uuid);
                    translations.add(translation);
                }
                translation.addProperty("content", content);
                translation.add("author", author(s, uuid, req.query("username")));
                translation.addProperty("created", System.currentTimeMillis());
                translations.save();
                return Reply.json(translation);
            }
        });

        // rate 1 (for) or -1 (against) a translation of another device
        s.post("/ej/api/ratting", req -> {
            String uuid = req.query("uuid"), newsId = req.query("news_id"), createId = req.query("createid");
            String rate = req.query("rate");
            if (blank(uuid) || blank(newsId) || blank(createId)) return Reply.status(400, "uuid, news_id and createid are required");
            if (!"1".equals(rate) && !"-1".equals(rate)) return Reply.status(400, "rate is 1 or -1");
            boolean exists = s.store("translations").all().stream()
                    .anyMatch(t -> is(t, "news_id", newsId) && is(t, "createid", createId));
            if (!exists) return Reply.status(404, "no translation of " + createId + " for " + newsId);
            if (uuid.equals(createId)) return Reply.status(403, "a translation is not rated by its author");
            Store votes = s.store("votes");
            synchronized (votes) {
                votes.removeIf(v -> is(v, "news_id", newsId) && is(v, "createid", createId) && is(v, "uuid", uuid));
                JsonObject vote = new JsonObject();
                vote.addProperty("news_id", newsId);
                vote.addProperty("createid", createId);
                vote.addProperty("uuid", uuid);
                vote.addProperty("rate", Integer.parseInt(rate));
                votes.add(vote);
                return Reply.json(vote);
            }
        });
    }

    /** The account signed in on the device (UserRoutes' store "accounts"), else id 0 and the name sent. */
    private static JsonObject author(StandInServer s, String uuid, String username) {
        JsonObject author = new JsonObject();
        for (JsonObject account : s.store("accounts").all()) {
            if (account.has("devices")) {
                for (JsonElement device : account.getAsJsonArray("devices")) {
                    if (uuid.equals(text(device.getAsJsonObject(), "deviceId"))) {
                        author.add("id", account.get("id"));
                        author.add("name", account.get("name"));
                        return author;
                    }
                }
            }
        }
        author.addProperty("id", 0);
        author.addProperty("name", blank(username) ? "Anonymous" : username);
        return author;
    }

    /** A JSON object of the paragraphs' translations ({"0": "...", ...}) with at least one that is not blank. */
    private static boolean hasText(String content) {
        if (blank(content)) return false;
        try {
            JsonElement e = JsonParser.parseString(content);
            return e.isJsonObject() && e.getAsJsonObject().entrySet().stream()
                    .anyMatch(p -> p.getValue().isJsonPrimitive() && !p.getValue().getAsString().trim().isEmpty());
        } catch (JsonParseException e) {
            return false;
        }
    }

    private static boolean is(JsonObject o, String field, String value) {
        return value.equals(text(o, field));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
