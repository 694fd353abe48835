package mobi.belmevex.easykorean.util.videos;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import mobi.belmevex.easykorean.listener.AlbumInforCallBack;
import mobi.belmevex.easykorean.listener.LoadAlbumCallBack;
import mobi.belmevex.easykorean.model.videos.AlbumObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches and parses an album from the URL given as the first parameter. The callback receives
 * null on any failure.
 */
public class GetListAlbumHelper extends AsyncTask<String, Void, AlbumObject> {
    private OkHttpClient client = new OkHttpClient();
    private LoadAlbumCallBack loadAlbumCallBack;
    private AlbumInforCallBack albumInforCallBack;

    public GetListAlbumHelper(LoadAlbumCallBack loadAlbumCallBack,
                              AlbumInforCallBack albumInforCallBack) {
        this.loadAlbumCallBack = loadAlbumCallBack;
        this.albumInforCallBack = albumInforCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loadAlbumCallBack != null) {
            loadAlbumCallBack.excute();
        }
    }

    @Override
    protected void onPostExecute(AlbumObject albumObject) {
        super.onPostExecute(albumObject);

        if (albumInforCallBack != null) {
            albumInforCallBack.excute(albumObject);
        }

    }

    @Override
    protected AlbumObject doInBackground(String... strings) {
        String url = strings[0];
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            // The HTTP status is not checked, so any body that comes back is parsed.
            Response response = client.newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads the whole body into memory and closes it.
                String json = responseBody.string();
                Gson gson = new Gson();
                // Gson returns null for an empty body, and that null reaches the callback
                // unchanged.
                AlbumObject albumObject = gson.fromJson(json, AlbumObject.class);
                return albumObject;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
