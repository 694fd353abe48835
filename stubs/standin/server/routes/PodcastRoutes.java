// Stand-in for the podcast server (fragment/PodCastFragment.java, rssparser/Parser.java, fragment/PodcastBSDF.java):
// the channel list (podcast_channels.json of the data folder, filtered by ?category= when given), each channel's
// RSS 2.0 feed (podcasts/<name>.xml) and the episodes' audio files (audios/<name>).
package standin.server.routes;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.Reply;
import standin.server.StandInServer;

public final class PodcastRoutes {
    private PodcastRoutes() {
    }

    public static void register(StandInServer s) {
        s.get("/api/podcast/channels", req -> {
            String category = req.query("category");
            List<JsonObject> channels = new ArrayList<>();
            for (JsonObject channel : s.list("podcast_channels.json"))
                if (category == null || channel.has("category") && category.equals(channel.get("category").getAsString()))
                    channels.add(channel);
            return Reply.json(channels);
        });
        s.handle("GET", "/podcast/rss/", true, req -> {
            String name = req.path().substring("/podcast/rss/".length());
            if (!name.matches("[A-Za-z0-9_-]+\\.xml")) return Reply.status(404, "no feed " + name);
            return Reply.file(new File(new File(s.data(), "podcasts"), name), "application/rss+xml; charset=utf-8");
        });
        s.handle("GET", "/podcast/audios/", true, req -> {
            String name = req.path().substring("/podcast/audios/".length());
            if (!name.matches("[A-Za-z0-9_-]+\\.mp3")) return Reply.status(404, "no audio " + name);
            return Reply.file(new File(new File(s.data(), "audios"), name), "audio/mpeg");
        });
    }
}
