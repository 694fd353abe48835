/*
 * Checks on a background thread whether a word is stored as a favorite in the review database,
 * then passes the answer to an optional callback on the main thread.
 */
package mobi.belmevex.easykorean.util.word;

import android.os.AsyncTask;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.BooleanCallback;

public class CheckWordFavoriteHelper extends AsyncTask<String, Void, Boolean> {
    private BooleanCallback onPost;

    public CheckWordFavoriteHelper(BooleanCallback onPost) {
        this.onPost = onPost;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return WordReviewDB.isFavorite(strings[0]);
    }

    @Override
    protected void onPostExecute(Boolean isFavorite) {
        super.onPostExecute(isFavorite);
        // With a null callback the result is dropped.
        if (onPost != null) onPost.execute(isFavorite);
    }
}
