/*
 * Builds a plain-text export of review words on a background thread, one line per word in the form
 * word「phonetic」: meaning. In favorite mode it reads the favorites from the database and ignores
 * the passed list. Otherwise it walks the list given to execute, and any word without a usable
 * stored meaning is translated from Korean, saved back to the database, then written out. The
 * start callback runs before the background work, the finish callback receives the text, and the
 * context is then released.
 */
package mobi.belmevex.easykorean.util.word;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.ExportCallBack;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

public class ExportWordsHelper extends AsyncTask<List<WordReview>, Void, String> {
    private VoidCallback onPreExecute;
    private ExportCallBack onPostExecute;
    private Context mContext;
    private boolean isFavorite;
    /**
     * Target language for translation, taken from the saved app language; Korean becomes English
     * because words are always translated from Korean.
     */
    private String to;

    public ExportWordsHelper(boolean isFavorite, Context mContext, VoidCallback onPreExecute, ExportCallBack onPostExecute) {
        this.onPreExecute = onPreExecute;
        this.onPostExecute = onPostExecute;
        this.isFavorite = isFavorite;
        this.mContext = mContext;

        PreferenceHelper preferenceHelper = new PreferenceHelper(mContext, "eup.mobi.korean_news");
        to = preferenceHelper.getCurrentLanguageCode();
        if (to.equals("ko")) {
            to = "en";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Unlike the finish callback, this one is called without a null check, so it must be
        // supplied.
        onPreExecute.execute();
    }

    @Override
    protected String doInBackground(List<WordReview>... lists) {
        StringBuilder result = new StringBuilder();

        if (isFavorite) {
            List<WordReviewItem> favorites = WordReviewDB.getFavorite();
            // An empty favorite list returns an empty string at once.
            if(!favorites.isEmpty())
                for (WordReviewItem item : favorites) {
                    result.append(item.getWord());

                    if (item.getPhonetic() != null && !item.getPhonetic().trim().isEmpty()) {
                        // A phonetic that already holds the opening bracket is appended as is;
                        // otherwise it is wrapped, so abc becomes 「abc」.
                        if (item.getPhonetic().contains("「")) {
                            result.append(item.getPhonetic());
                        } else {
                            result.append("「").append(item.getPhonetic()).append("」");
                        }
                    }

                    // The meaning is loaded again from the database for each favorite word.
                    result.append(": ").append(WordReviewDB.loadWord(item.getWord()).getMean()).append("\n");
                }
            else return "";
        } else {
            List<WordReview> wordList = lists[0];

            for (WordReview word : wordList) {
                WordReviewItem item = WordReviewDB.loadWord(word.getWord());
                // A null entry, a null meaning and the placeholder 。。。 all count as missing and
                // lead to translation.
                if (item == null || item.getMean() == null || item.getMean().equals("。。。")) {
                    String transWithWord = GetGoogleTranslateHelper.getTransWithWord(mContext, "ko", to, word.getWord());
                    // An empty translation leaves the word out of the export.
                    if (!transWithWord.isEmpty()) {
                        // translation result is word_mean[_phonetic]
                        List<String> listWord = new ArrayList<>(Arrays.asList(transWithWord.split("_")));
                        int remember = 0;
                        String pronun = listWord.size() > 2 ? listWord.get(2) : "";
                        if (item != null) {
                            // An existing entry keeps its remember count when re-saved; a new word
                            // starts at 0.
                            remember = item.getRemember();
                        }
                        // The entry is saved under the translated word text, not the original list
                        // entry.
                        WordReviewDB.saveWordReview(new WordReviewItem(listWord.get(0), pronun, listWord.get(1), "", word.getLevel(), false, remember));
                        result.append(listWord.get(0));
                        if (pronun != null && !pronun.isEmpty()) {
                            if (pronun.contains("「")) {
                                result.append(pronun);
                            } else {
                                result.append("「").append(pronun).append("」");
                            }
                        }
                        result.append(": ").append(listWord.get(1)).append("\n");
                    }
                } else if (item != null) {
                    result.append(item.getWord());

                    if (item.getPhonetic() != null && !item.getPhonetic().trim().isEmpty()) {
                        if (item.getPhonetic().contains("「")) {
                            result.append(item.getPhonetic());
                        } else {
                            result.append("「").append(item.getPhonetic()).append("」");
                        }
                    }

                    result.append(": ").append(WordReviewDB.loadWord(item.getWord()).getMean()).append("\n");
                }
            }
        }

        return result.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (onPostExecute != null) onPostExecute.execute(s);
        // Dropping the context after the callback keeps the finished task from holding it.
        mContext = null;
    }
}
