package mobi.belmevex.easykorean.database;

/**
 * The DBFlow database of the offline dictionary. AnalyticsApp opens it at start on the downloaded
 * dictionary file (DownloadOfflineDBHelper.getDBFileName), or on "DictOfflineDB" when that file is
 * missing.
 * <p>
 * A dictionary file (one a language, see DownloadOfflineDBHelper) holds two tables, read by
 * DictionarySQLiteDatabase: {@link #TABLE_WORD}, one row a model.offline_dictionary.Word (its
 * meanings as the JSON of Word.contentStr), and {@link #TABLE_EXAMPLE}, one row an ExampleOffline.
 * Its user_version is {@link #VERSION}.
 */
public class DictOfflineDB {
    static final String NAME = "DictOfflineDB";
    public static final int VERSION = 1;

    /** word(id INTEGER PRIMARY KEY, word, hanja, romaja, pronunciation, hanviet, content) */
    public static final String TABLE_WORD = "word";
    /** example(id INTEGER PRIMARY KEY, content, mean, transcription) */
    public static final String TABLE_EXAMPLE = "example";
}
