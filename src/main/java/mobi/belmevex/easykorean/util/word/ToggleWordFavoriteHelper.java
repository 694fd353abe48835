/*
 * Toggles the favorite state of one stored word off the main thread and reports the store's
 * Boolean result to an optional callback on the main thread. Only the first item passed to execute
 * is used. After reporting, the task drops its callback and Context.
 */
package mobi.belmevex.easykorean.util.word;

import android.content.Context;
import android.os.AsyncTask;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.BooleanCallback;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

public class ToggleWordFavoriteHelper extends AsyncTask<WordReviewItem, Void, Boolean> {
    private Context context;
    private BooleanCallback onPost;

    public ToggleWordFavoriteHelper(Context context, BooleanCallback onPost) {
        this.context = context;
        this.onPost = onPost;
    }

    @Override
    protected Boolean doInBackground(WordReviewItem... wordReviewItems) {
        return WordReviewDB.toggleFavorite(context, wordReviewItems[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(onPost != null) onPost.execute(result);
        // Cleared after use so the finished task holds no Context or callback.
        onPost = null;
        context = null;
    }
}
