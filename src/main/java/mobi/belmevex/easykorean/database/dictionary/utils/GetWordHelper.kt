/*
 * Each search trims the query, picks the dictionary file for the target language and reads it
 * through DictionarySQLiteDatabase.read, whose null result (no file) is what sends the search
 * online. Both paths end in Word objects or an ExampleJSONObject, so callers get one shape either
 * way. The Observables wrap blocking SQLite and OkHttp calls without choosing a scheduler, so the
 * caller picks the thread, for example through BaseViewModel.applyScheduler. One OkHttpClient is
 * shared by every instance.
 */
package mobi.belmevex.easykorean.database.dictionary.utils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import io.reactivex.Observable
import java.io.IOException
import mobi.belmevex.easykorean.database.DictOfflineDB
import mobi.belmevex.easykorean.database.dictionary.DictionarySQLiteDatabase
import mobi.belmevex.easykorean.model.offline_dictionary.ExampleOffline
import mobi.belmevex.easykorean.model.offline_dictionary.Word
import mobi.belmevex.easykorean.model.word.ExampleJSONObject
import mobi.belmevex.easykorean.model.word.WordJaJSONObject
import mobi.belmevex.easykorean.util.app.GlobalHelperKT
import mobi.belmevex.easykorean.util.app.PreferenceHelper
import mobi.belmevex.easykorean.util.news.DownloadOfflineDBHelper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Looks words and examples up in the dictionary from Korean into a language: in its offline file
 * when that is on the device, else in the online dictionary (the BASE_MAZII_URL preference). Words
 * whose word or hanja is the query come first, then words that start with it; a page holds
 * PAGE_SIZE of them. Lists are mutable (callers reverse them).
 */
class GetWordHelper(private val context: Context, private val database: DictionarySQLiteDatabase) {

    /** One tab of words, or no tab when nothing matches. */
    fun searchWordObservable(query: String, page: Int, tl: String): Observable<List<List<Word>>> =
        Observable.fromCallable<List<List<Word>>> {
            val words = searchWords(query, page, tl)
            if (words.isEmpty()) mutableListOf() else mutableListOf<List<Word>>(words)
        }

    /** The Korean-Korean dictionary. */
    fun searchEnEnObservable(query: String): Observable<List<Word>> =
        Observable.fromCallable<List<Word>> { searchWords(query, 1, "ko") }

    /** Example sentences holding the query. */
    fun searchExampleObservable(query: String, tl: String): Observable<ExampleJSONObject> =
        Observable.fromCallable { searchExamples(query, tl) }

    /**
     * A blank query returns an empty list without opening the file or the network. The IOException
     * comes from the online path, on a failed HTTP status or an empty reply.
     */
    @Throws(IOException::class)
    fun searchWords(query: String, page: Int, tl: String): MutableList<Word> {
        val q = query.trim()
        if (q.isEmpty()) return mutableListOf()
        // The search goes online only when read returns null. An offline file with no match gives
        // an empty list and makes no network call.
        return dictionaryOf(tl).read { db -> queryWords(db, q, page) } ?: searchWordsOnline(q, page, tl)
    }

    private fun searchExamples(query: String, tl: String): ExampleJSONObject {
        val q = query.trim()
        val offline = dictionaryOf(tl).read { db -> queryExamples(db, q) }
        // Without the offline file, examples come from the first online page.
        if (offline == null) return get("dictionary/example", q, 1, tl, ExampleJSONObject::class.java)
        return ExampleJSONObject().apply { createFromOffline(offline) }
    }

    private fun dictionaryOf(tl: String): DictionarySQLiteDatabase {
        val name = GlobalHelperKT.getDbName(tl)
        // This reuses this helper's own database when the language maps to its file. Otherwise it
        // makes a new handle, which costs little because the file is opened only inside read.
        return if (name == database.dbName) database else DictionarySQLiteDatabase.newInstance(context, name)
    }

    private fun queryWords(db: SQLiteDatabase, q: String, page: Int): MutableList<Word> {
        val sql = "SELECT id, word, hanja, romaja, pronunciation, hanviet, content FROM ${DictOfflineDB.TABLE_WORD}" +
                " WHERE word = ? OR hanja = ? OR word LIKE ? ESCAPE '\\'" +
                " ORDER BY (word = ? OR hanja = ?) DESC, length(word), id LIMIT ? OFFSET ?"
        // For q "사랑" and page 2 the args are "사랑" four times plus "사랑%", then "20" and "20". Exact
        // word or hanja matches sort first, then shorter words, then by id, so the order stays
        // stable across pages.
        val args = arrayOf(q, q, likePrefix(q), q, q, PAGE_SIZE.toString(), (offset(page)).toString())
        return db.rawQuery(sql, args).use { c ->
            val words = mutableListOf<Word>()
            while (c.moveToNext()) {
                words.add(Word(c.getInt(0), c.getString(1), c.getString(2)).apply {
                    romaja = c.getString(3)
                    pronunciation = c.getString(4)
                    hanviet = c.getString(5)
                    contentStr = c.getString(6)
                })
            }
            words
        }
    }

    private fun queryExamples(db: SQLiteDatabase, q: String): List<ExampleOffline> {
        val sql = "SELECT content, mean, transcription FROM ${DictOfflineDB.TABLE_EXAMPLE}" +
                " WHERE content LIKE ? ESCAPE '\\' ORDER BY length(content), id LIMIT ?"
        // The leading "%" turns the prefix into a contains-pattern, so "가_" becomes "%가\_%" and
        // the underscore is matched literally.
        return db.rawQuery(sql, arrayOf("%" + likePrefix(q), PAGE_SIZE.toString())).use { c: Cursor ->
            val examples = mutableListOf<ExampleOffline>()
            while (c.moveToNext()) examples.add(ExampleOffline(c.getString(0), c.getString(1), c.getString(2)))
            examples
        }
    }

    /** The reply's entries as Words: each line of "means" one meaning, HTML stripped. */
    private fun searchWordsOnline(q: String, page: Int, tl: String): MutableList<Word> {
        val reply = get("dictionary/word", q, page, tl, WordJaJSONObject::class.java)
        val words = mutableListOf<Word>()
        reply.data.orEmpty().forEachIndexed { i, entry ->
            val word = entry.word ?: return@forEachIndexed
            // Each line of means becomes one meaning once the HTML is turned to text and blank
            // lines are dropped, so "<b>love</b>\n\n" gives one Mean, "love".
            val means = entry.means.orEmpty().split("\n")
                .map { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }
                .filter { it.isNotEmpty() }
                .map { Word.Mean(it) }
            // Ids come from the entry's position, so the third entry of page 2 gets 20 + 2 + 1 =
            // 23. A skipped entry still uses up its index, which can leave gaps.
            words.add(Word(offset(page) + i + 1, word, null).apply {
                romaja = entry.phonetic
                // The meanings go into contentStr as JSON, the field the offline path fills from
                // the content column.
                contentStr = Gson().toJson(listOf(Word.Content(null, means)))
            })
        }
        return words
    }

    private fun <T> get(path: String, q: String, page: Int, tl: String, type: Class<T>): T {
        val url = (PreferenceHelper(context, "eup.mobi.korean_news").getMaziiUrl() + path).toHttpUrl().newBuilder()
            .addQueryParameter("dict", DownloadOfflineDBHelper.getDBFileName(tl, false))
            .addQueryParameter("query", q)
            .addQueryParameter("page", page.toString())
            .build()
        // use closes the response on every path, including when the checks below throw.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("dictionary: HTTP ${response.code}")
            // A non-2xx status throws here, and so does a body that Gson reads as null.
            return Gson().fromJson(response.body!!.charStream(), type) ?: throw IOException("dictionary: empty reply")
        }
    }

    /**
     * A page below 1 counts as 1, so page 0 gives offset 0 and page 3 gives 40.
     */
    private fun offset(page: Int) = (maxOf(page, 1) - 1) * PAGE_SIZE

    /**
     * The backslash is escaped first so that the escapes added for % and _ are not doubled. "50%_"
     * becomes "50\%\_%", which matches the ESCAPE '\' clause.
     */
    private fun likePrefix(q: String) = q.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"

    companion object {
        /**
         * This limit also caps the examples, which are fetched as a single page.
         */
        const val PAGE_SIZE = 20
        private val client = OkHttpClient()
    }
}
