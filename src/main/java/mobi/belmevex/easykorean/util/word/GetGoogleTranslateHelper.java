package mobi.belmevex.easykorean.util.word;

import android.content.Context;

import java.io.IOException;

import mobi.belmevex.easykorean.database.dictionary.DictionarySQLiteDatabase;
import mobi.belmevex.easykorean.model.offline_dictionary.Word;
import mobi.belmevex.easykorean.util.app.GlobalHelperKT;

/**
 * The meaning of a Korean word in another language, from the dictionary (the downloaded file of
 * that language, else the online dictionary): "word_meaning_romaja" (without "_romaja" when it has
 * none), or "" when the dictionary has no entry for exactly this word or cannot be reached. Blocks:
 * call it on a worker thread.
 */
public class GetGoogleTranslateHelper {

    public static String getTransWithWord(Context context, String from, String to, String word) {
        if (!"ko".equals(from) || word == null || word.trim().isEmpty()) return "";
        try {
            for (Word entry : DictionarySQLiteDatabase.newInstance(context, GlobalHelperKT.getDbName(to))
                    .getGetWordHelper().searchWords(word, 1, to)) {
                if (!entry.getWord().equals(word.trim())) continue;
                String mean = entry.getShortMean().replace("_", " ");
                if (mean.isEmpty()) return "";
                String romaja = entry.getRomaja() == null ? "" : entry.getRomaja().replace("_", " ");
                return entry.getWord() + "_" + mean + (romaja.isEmpty() ? "" : "_" + romaja);
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
        return "";
    }
}
