package mobi.belmevex.easykorean.listener;

import java.util.List;

import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;

/**
 * A one-method callback that receives a list of HistoryWord entries.
 */
public interface HistoryCallback {
    void execute(List<HistoryWord> historyWords);
}
