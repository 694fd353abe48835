package mobi.belmevex.easykorean.util.videos;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import mobi.belmevex.easykorean.listener.ListVideoCallback;
import mobi.belmevex.easykorean.listener.LoadVideoCallBack;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a page of videos from the URL given as the first parameter. The result callback receives
 * null when the URL is not valid, the request fails, the server answers an error or the body does
 * not parse.
 */
public class GetListVideoHelper extends AsyncTask<String, Void, ListVideoObject> {
    private static final OkHttpClient client = new OkHttpClient();
    private final LoadVideoCallBack onPre;
    private final ListVideoCallback onPost;

    public GetListVideoHelper(LoadVideoCallBack onPre, ListVideoCallback onPost) {
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPre != null) onPre.excute();
    }

    @Override
    protected ListVideoObject doInBackground(String... strings) {
        try {
            Request request = new Request.Builder().url(strings[0]).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) return null;
                return new Gson().fromJson(body.string(), ListVideoObject.class);
            }
        } catch (IllegalArgumentException | IOException | JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ListVideoObject listVideoObject) {
        super.onPostExecute(listVideoObject);
        if (onPost != null) onPost.excute(listVideoObject);
    }
}
