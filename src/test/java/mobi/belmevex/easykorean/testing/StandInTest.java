package mobi.belmevex.easykorean.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.Reply;

/** The app's http and https URLs reach the stand-in server from a Robolectric test, by the JVM settings alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInTest {
    private final OkHttpClient client = new OkHttpClient();

    @Test
    public void httpAndHttpsOfTheCodesHostsReachTheServer() throws Exception {
        StandIn.server().get("/standin-check", req -> Reply.text(req.host() + " " + req.query("q")));
        assertEquals("api.example a", body("http://api.example/standin-check?q=a", 200));
        assertEquals("news.example b", body("https://news.example/standin-check?q=b", 200));
        assertTrue(body("https://api.example/no-such-path", 404).contains("\"error\":\"not found\""));
    }

    @Test
    public void postedFormIsKeptUntilReset() throws Exception {
        StandIn.reset();
        StandIn.server().post("/standin-post", req -> {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("name", req.form("name"));
            StandIn.server().store("checks").add(o);
            return Reply.json(StandIn.server().store("checks"));
        });
        Response r = client.newCall(new Request.Builder().url("https://api.example/standin-post")
                .post(new FormBody.Builder().add("name", "가나").build()).build()).execute();
        assertEquals("[{\"name\":\"가나\"}]", r.body().string());
        StandIn.reset();
        assertEquals(0, StandIn.server().store("checks").size());
    }

    private String body(String url, int code) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, code, r.code());
            return r.body().string();
        }
    }
}
