/*
 * Callback handing a single LanguageItem to its receiver through execute.
 */
package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.other.LanguageItem;

public interface LanguageItemCallback {
    void execute(LanguageItem languageItem);
}
