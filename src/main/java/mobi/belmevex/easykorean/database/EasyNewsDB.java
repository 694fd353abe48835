package mobi.belmevex.easykorean.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;
import mobi.belmevex.easykorean.model.favorite_history.HistoryWord_Table;

/**
 * Static DBFlow access to the history of looked-up words (one row a word, with the date of its
 * last look-up).
 */
public class EasyNewsDB {
    static final String NAME = "EasyNewsDB";
    public static final int VERSION = 1;

    /**
     * A null or empty word is not kept.
     */
    public static boolean saveHistoryWord(HistoryWord historyWord) {
        if (historyWord.getWord() == null || historyWord.getWord().isEmpty()) return false;
        return FlowManager.getModelAdapter(HistoryWord.class).save(historyWord);
    }

    public static int getNumHistoryWords() {
        return (int) SQLite.selectCountOf().from(HistoryWord.class).count();
    }

    /**
     * Last looked up first.
     */
    public static List<HistoryWord> getHistoryWords() {
        return SQLite.select().from(HistoryWord.class).orderBy(HistoryWord_Table.date, false).queryList();
    }
}
