// Stand-in for the host of the articles' audio (news.example/files/audios/<name>.mp3, the "audio" of an article in
// news.json): the files of the data folder's audios/ folder, streamed by NewsActivity's player and downloaded by
// util/news/DownloadAudioHelper.java.
package standin.server.routes;

import java.io.File;

import standin.server.Reply;
import standin.server.StandInServer;

public final class ArticleRoutes {
    private ArticleRoutes() {
    }

    public static void register(StandInServer s) {
        s.handle("GET", "/files/audios/", true, req -> {
            String name = req.path().substring("/files/audios/".length());
            if (!name.matches("[A-Za-z0-9_-]+\\.mp3")) return Reply.status(404, "no audio " + name);
            return Reply.file(new File(new File(s.data(), "audios"), name), "audio/mpeg");
        });
    }
}
