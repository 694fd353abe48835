package mobi.belmevex.easykorean.model.favorite_history;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A word the user looked up, with the date of the look-up (DateHelper.date2String): a row of the
 * `history_word` table of EasyNewsDB, see HistoryWord_Table.
 */
public class HistoryWord extends BaseModel {

    String word;

    String date;

    public HistoryWord() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
