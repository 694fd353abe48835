package mobi.belmevex.easykorean.database.dictionary

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import mobi.belmevex.easykorean.database.dictionary.utils.GetWordHelper

/**
 * One offline dictionary file of the app's databases folder (DownloadOfflineDBHelper downloads
 * them; tables in DictOfflineDB), read only. The file may be missing (not downloaded) or replaced
 * by a new download at any time, so each read opens it anew.
 */
class DictionarySQLiteDatabase private constructor(context: Context, val dbName: String) {
    private val appContext: Context = context.applicationContext
    val getWordHelper = GetWordHelper(appContext, this)

    private val file: File
        get() = appContext.getDatabasePath(dbName)

    /** The result of block on the opened file, or null when the file is not on this device. */
    fun <T> read(block: (SQLiteDatabase) -> T): T? {
        if (!file.isFile) return null
        val db = SQLiteDatabase.openDatabase(file.path, null,
            SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS)
        try {
            return block(db)
        } finally {
            db.close()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, dbName: String) = DictionarySQLiteDatabase(context, dbName)
    }
}
