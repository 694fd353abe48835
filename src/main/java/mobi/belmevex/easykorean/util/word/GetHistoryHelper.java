/*
 * Runs onPre on the UI thread, reads the history from EasyNewsDB on a worker thread and trims it
 * to the limit, then hands the list to onPost back on the UI thread; each callback may be null.
 */
package mobi.belmevex.easykorean.util.word;

import android.os.AsyncTask;

import java.util.List;

import mobi.belmevex.easykorean.database.EasyNewsDB;
import mobi.belmevex.easykorean.listener.HistoryCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;

/**
 * Loads the looked-up words, last looked up first. Executed with a limit; -1 loads them all.
 */
public class GetHistoryHelper extends AsyncTask<Integer, Void, List<HistoryWord>> {
    private final VoidCallback onPre;
    private final HistoryCallback onPost;

    public GetHistoryHelper(VoidCallback onPre, HistoryCallback onPost) {
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected void onPreExecute() {
        if (onPre != null) onPre.execute();
    }

    @Override
    protected List<HistoryWord> doInBackground(Integer... limits) {
        List<HistoryWord> words = EasyNewsDB.getHistoryWords();
        int limit = limits.length > 0 ? limits[0] : -1;
        // No argument or a negative limit returns the whole list. A limit of 3 with 10 words
        // returns subList(0, 3), a view of the loaded list rather than a copy. A limit of 20 with
        // 10 words returns all ten.
        return limit >= 0 && words.size() > limit ? words.subList(0, limit) : words;
    }

    @Override
    protected void onPostExecute(List<HistoryWord> words) {
        if (onPost != null) onPost.execute(words);
    }
}
