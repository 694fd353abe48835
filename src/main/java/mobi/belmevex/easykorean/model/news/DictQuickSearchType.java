package mobi.belmevex.easykorean.model.news;

/**
 * The dictionary of the article's quick-lookup panel: the app language's (CURRENT) or the English
 * one (ENEN).
 */
public enum DictQuickSearchType {
    CURRENT,
    ENEN
}
