/*
 * Posts a user's translation of a news item to the server on a background thread and hands success
 * or failure to a BooleanCallback on the main thread. Everything travels in the query string of a
 * POST with an empty body. params[0] fills the news id field and params[1] the content, so execute
 * needs at least two arguments.
 */
package mobi.belmevex.easykorean.util.news;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import mobi.belmevex.easykorean.listener.BooleanCallback;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostNewsTranslateHelper extends AsyncTask<String, Void, Boolean>{

    private BooleanCallback onPostExecute;

    private OkHttpClient client = new OkHttpClient();

    private PreferenceHelper preferenceHelper;

    public PostNewsTranslateHelper(Context context, BooleanCallback onPostExecute){
        this.onPostExecute = onPostExecute;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }
	
	@Override
    protected Boolean doInBackground(String... params) {
        RequestBody body = RequestBody.create(null, new byte[0]);
        // Username and content are URL-encoded because they hold free text. Device id, news id and
        // language code are inserted as they are.
        String url = String.format("http://api3.dictapp.example/ej/api/addnews?uuid=%s&id=%s&contrycode=%s&username=%s&content=%s",
                preferenceHelper.getDeviceId(),
                params[0],
                preferenceHelper.getCurrentLanguageCode(),
                URLEncoder.encode(preferenceHelper.getUserName()),
                URLEncoder.encode(params[1])
        );
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        try {
            Response response = client.newCall(request).execute();
            // True only for a 2xx status. A network error is logged and gives false.
            return response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground and passes its result on.
        onPostExecute.execute(result);
    }

}
