package mobi.belmevex.easykorean.util.userprofile;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.belmevex.easykorean.database.EasyNewsDB;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.listener.ArrayStringCallback;

/**
 * Gathers reading statistics off the main thread. Result order: news read, translation history for
 * params[0], history words, then params[1] passed through unchanged.
 */
public class UserAnalysticsHelper extends AsyncTask<String, Void, ArrayList<String>> {
    private final ArrayStringCallback onPostExecute;

    public UserAnalysticsHelper(ArrayStringCallback onPostExecute) {
        this.onPostExecute = onPostExecute;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        ArrayList<String> data = new ArrayList<>();
        data.add(String.valueOf(NewsOfflineDB.getNumNewsReaded()));
        data.add(String.valueOf(NewsOfflineDB.getNumTranslationHistory(params[0])));
        data.add(String.valueOf(EasyNewsDB.getNumHistoryWords()));
        data.add(params[1]);

        return data;
    }


    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);

        if (onPostExecute != null)
            onPostExecute.execute(result);
    }
}
