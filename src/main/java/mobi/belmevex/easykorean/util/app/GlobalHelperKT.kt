package mobi.belmevex.easykorean.util.app

import mobi.belmevex.easykorean.util.news.DownloadOfflineDBHelper

/** App-wide helpers for Kotlin callers; the features add their members here. */
object GlobalHelperKT {
    /** The file of the offline dictionary from Korean into this language, e.g. "koen.db" for "en". */
    @JvmStatic
    fun getDbName(languageCode: String): String = DownloadOfflineDBHelper.getDBFileName(languageCode, true)
}
