package mobi.belmevex.easykorean.util.news;

/**
 * The offline dictionaries: one SQLite file a language, kept in the app's databases folder.
 */
public class DownloadOfflineDBHelper {

    /**
     * The file name of the dictionary of a language code: "ko" + the code in lower case without
     * "-", e.g. "kovi.db" for "vi" and "kozhtw.db" for "zh-TW"; without ".db" when withExtension is
     * false.
     */
    public static String getDBFileName(String dictCode, boolean withExtension) {
        return "ko" + dictCode.replace("-", "").toLowerCase(java.util.Locale.ROOT)
                + (withExtension ? ".db" : "");
    }
}
