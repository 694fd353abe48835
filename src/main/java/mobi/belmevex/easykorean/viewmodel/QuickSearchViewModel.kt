/*
 * Backs a quick dictionary search: search runs one of two GetWordHelper queries, chosen by the
 * language pair, and posts the words to wordsSearchResult. Only after a successful query does it
 * look up the stored note for the query and post it to noteResult. The dictionary and history
 * databases are both opened once in init, using the language code from preferences. addNote saves
 * a note and reports the result through the same noteResult stream.
 */
package mobi.belmevex.easykorean.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner

import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.base.BaseViewModel
import mobi.belmevex.easykorean.database.HistoryDatabase
import mobi.belmevex.easykorean.database.dictionary.DictionarySQLiteDatabase
import mobi.belmevex.easykorean.database.dictionary.utils.GetWordHelper
import mobi.belmevex.easykorean.database.note_vocabulary.HandleNoteVocabulary
import mobi.belmevex.easykorean.database.note_vocabulary.NoteVocabulary
import mobi.belmevex.easykorean.model.offline_dictionary.Word
import mobi.belmevex.easykorean.util.app.GlobalHelperKT

class QuickSearchViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The database name is derived from the language code saved in preferences. This initializer
     * runs before the init block, so databaseName is ready when the dictionary is opened.
     */
    private val databaseName = GlobalHelperKT.getDbName(getPref().getCurrentLanguageCode())
    private val dictionaryDatabase: DictionarySQLiteDatabase
    private val getWordHelper: GetWordHelper

    val wordsSearchResult: MutableLiveData<List<Word>>
    val noteResult: MutableLiveData<NoteVocabulary?>

    private val historyDatabase: HistoryDatabase
    private val handleNoteVocabulary: HandleNoteVocabulary

    /**
     * Set in init from preferences. Inside search, the tl parameter shadows this property.
     */
    var tl: String

    init {
        dictionaryDatabase = DictionarySQLiteDatabase.newInstance(application.applicationContext, databaseName)
        getWordHelper = dictionaryDatabase.getWordHelper
        wordsSearchResult = MutableLiveData()
        noteResult = MutableLiveData()
        historyDatabase = HistoryDatabase(application.applicationContext)
        handleNoteVocabulary = historyDatabase.handleNoteVocabulary
        tl = getPref().getCurrentLanguageCode()
    }

    fun search(query: String, sl: String = "ko", tl: String) {
        clearDisposable()
        // Only the pair "ko"/"ko" uses searchEnEnObservable. Any other pair, such as the default
        // sl with tl "en", goes to searchWordObservable.
        if (sl == "ko" && tl == "ko") {
            applyScheduler(
                getWordHelper.searchEnEnObservable(query),
                { throwable: Throwable -> wordsSearchResult.postValue(getWordError()) },
                { words: List<Word> ->
                    wordsSearchResult.postValue(words)
                    // The note lookup starts only after words are posted. When the query fails,
                    // noteResult is not touched.
                    fetchNoteVocabulary(query)
                }
            )
        } else {
            applyScheduler(getWordHelper.searchWordObservable(query, 1, tl),
                { throwable: Throwable -> wordsSearchResult.postValue(getWordError()) },
                { wordListTab: List<List<Word>> ->
                    wordsSearchResult.postValue(if (wordListTab.isEmpty()) getWordError() else wordListTab[0])
                    fetchNoteVocabulary(query)
                })
        }
    }

    fun addNote(word: String, note: String) {
        // If saving fails, the stored note is fetched again so observers see what was actually
        // saved. If it succeeds, the pair is posted without reading it back.
        applyScheduler(createSingle{ handleNoteVocabulary.addNote(word, note) },
            { fetchNoteVocabulary(word) },
            { noteResult.postValue(NoteVocabulary(word, note)) }
        )
    }

    private fun fetchNoteVocabulary(word: String) {
        applyScheduler(createSingle{ handleNoteVocabulary.getNoteByWord(word) },
            { noteResult.postValue(null) },
            { noteVocabulary -> noteResult.postValue(noteVocabulary) }
        )
    }

    private fun getWordError(): MutableList<Word> {
        // Observers receive one row with id -1 showing the no_data text, rather than an empty
        // list.
        val word = Word(-1, "", null)
        val noDataStr = context.getString(R.string.no_data)
        word.contentStr = Word.createContent(noDataStr)
        return mutableListOf(word)
    }

    companion object {
        fun newInstance(owner: ViewModelStoreOwner): QuickSearchViewModel {
            return newInstanceSuper(owner, QuickSearchViewModel::class.java)
        }
    }
}
