/*
 * Runs onPre on the UI thread and reads the favourites from WordReviewDB on a worker thread. It
 * groups them with GetWordJLPTHelper.splitByLevel, then hands the seven lists to onPost through
 * GetWordJLPTHelper.deliver, which skips a null callback.
 */
package mobi.belmevex.easykorean.util.word;

import android.os.AsyncTask;

import java.util.List;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.news.WordReview;

/**
 * Loads every favourite review word, split into levels 1 to 6 and unknown like GetWordJLPTHelper.
 */
public class GetWordFavoriteHelper extends AsyncTask<Void, Void, List<List<WordReview>>> {
    private final VoidCallback onPre;
    private final GetWordJLPTHelper.LevelWordsCallback onPost;

    public GetWordFavoriteHelper(VoidCallback onPre, GetWordJLPTHelper.LevelWordsCallback onPost) {
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected void onPreExecute() {
        if (onPre != null) onPre.execute();
    }

    @Override
    protected List<List<WordReview>> doInBackground(Void... voids) {
        // A word of level 3 lands at index 2, and one of level 0 or 7 lands at index 6, so onPost
        // gets seven lists, some possibly empty.
        return GetWordJLPTHelper.splitByLevel(WordReviewDB.getFavorite());
    }

    @Override
    protected void onPostExecute(List<List<WordReview>> lists) {
        GetWordJLPTHelper.deliver(onPost, lists);
    }
}
