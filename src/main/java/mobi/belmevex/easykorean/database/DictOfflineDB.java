package mobi.belmevex.easykorean.database;

/**
 * The DBFlow database of the offline dictionary. AnalyticsApp opens it at start on the downloaded
 * dictionary file (DownloadOfflineDBHelper.getDBFileName), or on "DictOfflineDB" when that file is
 * missing.
 */
public class DictOfflineDB {
    static final String NAME = "DictOfflineDB";
    public static final int VERSION = 1;
}
