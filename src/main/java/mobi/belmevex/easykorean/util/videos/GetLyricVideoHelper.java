package mobi.belmevex.easykorean.util.videos;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import mobi.belmevex.easykorean.listener.LyricVideoCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.videos.LyricVideoObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads lyrics for a video from the URL given as the first parameter.
 */
public class GetLyricVideoHelper extends AsyncTask<String, Void, LyricVideoObject> {
    private VoidCallback voidCallback;
    private LyricVideoCallback lyricVideoCallback;
    private OkHttpClient client = new OkHttpClient();

    public GetLyricVideoHelper(VoidCallback voidCallback, LyricVideoCallback lyricVideoCallback) {
        this.voidCallback = voidCallback;
        this.lyricVideoCallback = lyricVideoCallback;
    }

    @Override
    protected LyricVideoObject doInBackground(String... strings) {
        String url = strings[0];
        Request request = new Request.Builder()

                .url(url)
                .build();

        // Parse and network errors are swallowed, and the task then returns null.
        try {
            Response response = client.newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String json = responseBody.string();
                Gson gson = new Gson();
                LyricVideoObject lyricVideoObject = gson.fromJson(json, LyricVideoObject.class);
                return lyricVideoObject;
            }

        } catch (JsonSyntaxException e) {
        } catch (IOException e) {
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (voidCallback != null) {
            voidCallback.execute();
        }
    }

    @Override
    protected void onPostExecute(LyricVideoObject lyricVideoObject) {
        super.onPostExecute(lyricVideoObject);

        // On any failure (no answer, or one without data) the callback gets null.
        if (lyricVideoCallback != null) {
            lyricVideoCallback.callback(lyricVideoObject != null ? lyricVideoObject.getData() : null);
        }
    }
}
