package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.grammar.GrammarJsonObject;

/**
 * A one-method callback that receives one GrammarJsonObject.Grammar item.
 */
public interface GrammarAnalyticsCallback {
    void execute(GrammarJsonObject.Grammar item);
}
