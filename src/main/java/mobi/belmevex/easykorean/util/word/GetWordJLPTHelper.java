package mobi.belmevex.easykorean.util.word;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

/**
 * Loads the stored review words of one level and type (executed with level, type; the imported
 * TOPIK words have type 0) and hands them over split into levels 1 to 6 and unknown.
 */
public class GetWordJLPTHelper extends AsyncTask<Integer, Void, List<List<WordReview>>> {

    /** Receives the words of levels 1 to 6, then those of any other level. */
    public interface LevelWordsCallback {
        void execute(List<WordReview> n1, List<WordReview> n2, List<WordReview> n3, List<WordReview> n4,
                     List<WordReview> n5, List<WordReview> n6, List<WordReview> unknown);
    }

    private final VoidCallback onPre;
    private final LevelWordsCallback onPost;

    public GetWordJLPTHelper(VoidCallback onPre, LevelWordsCallback onPost) {
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected void onPreExecute() {
        if (onPre != null) onPre.execute();
    }

    @Override
    protected List<List<WordReview>> doInBackground(Integer... params) {
        return splitByLevel(WordReviewDB.loadWordJLPT(params[0], params[1]));
    }

    @Override
    protected void onPostExecute(List<List<WordReview>> lists) {
        deliver(onPost, lists);
    }

    /** Seven lists: index 0 to 5 for levels 1 to 6, index 6 for every other level. */
    static List<List<WordReview>> splitByLevel(List<WordReviewItem> items) {
        List<List<WordReview>> lists = new ArrayList<>();
        for (int i = 0; i < 7; i++) lists.add(new ArrayList<>());
        for (WordReviewItem item : items) {
            int level = item.getLevel();
            lists.get(level >= 1 && level <= 6 ? level - 1 : 6).add(new WordReview(item));
        }
        return lists;
    }

    static void deliver(LevelWordsCallback callback, List<List<WordReview>> lists) {
        if (callback != null) callback.execute(lists.get(0), lists.get(1), lists.get(2), lists.get(3), lists.get(4), lists.get(5), lists.get(6));
    }
}
