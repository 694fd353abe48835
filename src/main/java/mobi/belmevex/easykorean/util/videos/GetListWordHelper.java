package mobi.belmevex.easykorean.util.videos;

import android.content.Context;
import android.os.AsyncTask;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.listener.ListWordCallBack;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.videos.HeaderVocabulary;
import mobi.belmevex.easykorean.model.videos.ListWordObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads vocabulary for a video and groups it into expandable entries: one header per sentence,
 * with that sentence's words as sub-items. The context is held weakly so a closed screen can still
 * be collected.
 */
public class GetListWordHelper extends AsyncTask<String, Void, List<MultiItemEntity>> {
    private WeakReference<Context> weakContext;
    private VoidCallback onPre;
    private ListWordCallBack onPost;
    private OkHttpClient client = new OkHttpClient();

    public GetListWordHelper(Context context, VoidCallback onPre, ListWordCallBack onPost) {
        this.weakContext = new WeakReference<>(context);
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected List<MultiItemEntity> doInBackground(String... strings) {
        String url = strings[0];

        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response == null) return null;

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String json = responseBody.string();
                Gson gson = new Gson();
                ListWordObject listWordObject = gson.fromJson(json, ListWordObject.class);
                // A body without a data array yields null, the same result as a network or parse
                // failure.
                if (listWordObject == null || listWordObject.getData() == null) {
                    return null;
                }
                List<MultiItemEntity> res = new ArrayList<>();
                for(ListWordObject.Data data: listWordObject.getData()){
                    // Sentences and their words keep the order they have in the response.
                    HeaderVocabulary headerVocabulary = new HeaderVocabulary(data.getSentenceValue());
                    ListWordObject.Listword [] listword= data.getListword();
                    for(ListWordObject.Listword item: listword){
                        headerVocabulary.addSubItem(item);
                    }
                    res.add(headerVocabulary);
                }
                return res;
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before the download starts.
        onPre.execute();
    }

    @Override
    protected void onPostExecute(List<MultiItemEntity> listWordObjects) {
        super.onPostExecute(listWordObjects);
        onPost.execute(listWordObjects);
    }
}
