package mobi.belmevex.easykorean.util.userprofile;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.ArrayStringCallback;

/**
 * Counts favorites off the main thread. The result holds the favorite news count first and the
 * favorite word count second, both as strings.
 */
public class UserFavoriteHelper extends AsyncTask<String, Void, ArrayList<String>> {
    private ArrayStringCallback onPostExecute;

    public UserFavoriteHelper(ArrayStringCallback onPostExecute) {
        this.onPostExecute = onPostExecute;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        ArrayList<String> data = new ArrayList<>();
        data.add(String.valueOf(NewsOfflineDB.getNumFavoriteNews()));
        data.add(String.valueOf(WordReviewDB.getNumFavorite()));

        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);

        if (onPostExecute != null)
            onPostExecute.execute(result);
    }
}
