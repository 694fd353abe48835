package mobi.belmevex.easykorean.util.videos;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import mobi.belmevex.easykorean.database.VideoDB;
import mobi.belmevex.easykorean.listener.ListVideoDBCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;

/**
 * Loads favorite videos from the local database off the main thread. Connectivity is sampled once,
 * when the task is constructed.
 */
public class GetListFavoriteVideoHelper extends AsyncTask<Void, Void, List<ListVideoObject.VideoObject>> {
    private final boolean isOnline;
    private final ListVideoDBCallback onPostExecute;
    private final VoidCallback onPreExecute;


    public GetListFavoriteVideoHelper(Context context, VoidCallback onPreExecute, ListVideoDBCallback onPostExecute) {
        this.onPostExecute = onPostExecute;
        this.onPreExecute = onPreExecute;
        isOnline = NetworkHelper.isNetWork(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPreExecute != null) {
            onPreExecute.execute();
        }
    }

    @Override
    protected List<ListVideoObject.VideoObject> doInBackground(Void... voids) {
        // The database result is passed straight through, and no network call is made.
        return VideoDB.getFavoriteVideos();
    }

    @Override
    protected void onPostExecute(List<ListVideoObject.VideoObject> result) {
        super.onPostExecute(result);
        onPostExecute.execute(result);
    }
}
