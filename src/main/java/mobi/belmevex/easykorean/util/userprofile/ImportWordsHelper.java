package mobi.belmevex.easykorean.util.userprofile;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.BooleanCallback;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.language.StringHelper;

/**
 * Imports TOPIK words from a bundled asset into the review database. params[0] is the level and
 * params[1] the number of words to stop at.
 */
public class ImportWordsHelper extends AsyncTask<Integer, Void, Boolean> {
    private Context context;
    private final VoidCallback onPreExecute;
    private final BooleanCallback onPostExecute;
    private final IntegerCallback onProgressUpdate;
    private final PreferenceHelper preferenceHelper;

    public ImportWordsHelper(Context context, VoidCallback onPreExecute, IntegerCallback onProgressUpdate, BooleanCallback onPostExecute) {
        this.onPreExecute = onPreExecute;
        this.onPostExecute = onPostExecute;
        this.onProgressUpdate = onProgressUpdate;
        this.context = context;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (onPreExecute != null)
            onPreExecute.execute();
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        int topikLevel = params[0];
        String topikString = "";

        // If the asset can't be read, the text stays empty, nothing matches and the task reports
        // false.
        try {
            topikString = StringHelper.getStringFromAsset(context, "free_notebook/topik.txt");
        } catch (IOException | OutOfMemoryError ignored) {}

        // Matches a run of characters that are neither digits nor colons, followed by ":" and the
        // level, e.g. "word:2" for level 2.
        Matcher regex = Pattern.compile("([^:\\d])+?:" + topikLevel).matcher(topikString);
        int count = 0;
        while (regex.find()) {
            // Strips the ":level" suffix, leaving only the word text.
            String word = regex.group(0).replace(":" + topikLevel, "");
            WordReviewDB.saveWordReview(new WordReviewItem(word, 0, topikLevel));
            count ++;

            if (onProgressUpdate != null)
                onProgressUpdate.execute(count);

            // params[1] is the number of words to import
            if (count == params[1].intValue())
                return true;
        }
        // Reached when the matches run out before the requested count. A count of zero or less
        // never matches, so every match is saved and false is returned.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Drops the context reference once the task has finished.
        context = null;
        if (onPostExecute != null)
            onPostExecute.execute(result);
    }
}
