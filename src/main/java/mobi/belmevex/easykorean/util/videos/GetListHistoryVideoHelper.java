package mobi.belmevex.easykorean.util.videos;

import android.os.AsyncTask;

import java.util.List;

import mobi.belmevex.easykorean.database.VideoDB;
import mobi.belmevex.easykorean.listener.ListVideoDBCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;

/**
 * Loads watched-video history from the local database off the main thread. Both callbacks are
 * optional and run on the main thread.
 */
public class GetListHistoryVideoHelper extends AsyncTask<Void, Void, List<ListVideoObject.VideoObject>> {
    private final ListVideoDBCallback onPostExecute;
    private final VoidCallback onPreExecute;

    public GetListHistoryVideoHelper(VoidCallback onPreExecute, ListVideoDBCallback onPostExecute) {
        this.onPostExecute = onPostExecute;
        this.onPreExecute = onPreExecute;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (onPreExecute != null)
            onPreExecute.execute();
    }

    @Override
    protected List<ListVideoObject.VideoObject> doInBackground(Void... voids) {
        // The database list is returned as is, so its order is whatever VideoDB gives.
        return VideoDB.getHistoryVideos();
    }

    @Override
    protected void onPostExecute(List<ListVideoObject.VideoObject> result) {
        super.onPostExecute(result);
        if (onPostExecute != null)
            onPostExecute.execute(result);
    }
}
