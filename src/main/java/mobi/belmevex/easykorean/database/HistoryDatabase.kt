package mobi.belmevex.easykorean.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import mobi.belmevex.easykorean.database.hsk.util.HandleHSKAnswer
import mobi.belmevex.easykorean.database.hsk.util.HandleHSKExam
import mobi.belmevex.easykorean.database.note_vocabulary.HandleNoteVocabulary
import mobi.belmevex.easykorean.util.app.PreferenceHelper

/**
 * The SQLite file "history.db": the TOPIK exams kept on this device (hsk_exam), the answers given
 * to them (hsk_answer) and the notes on words. Each table belongs to its handler, which makes it
 * and reads and writes it through read() and write().
 */
class HistoryDatabase(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    val preferenceHelper = PreferenceHelper(context, "eup.mobi.korean_news")
    val handleHSKExam = HandleHSKExam(this)
    val handleHSKAnswer = HandleHSKAnswer(this)
    val handleNoteVocabulary = HandleNoteVocabulary(this)

    fun read(): SQLiteDatabase = readableDatabase

    fun write(): SQLiteDatabase = writableDatabase

    override fun onCreate(db: SQLiteDatabase?) {
        handleHSKExam.createTable(db)
        handleHSKAnswer.createTable(db)
        handleNoteVocabulary.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        handleHSKExam.dropTable(db)
        handleHSKAnswer.dropTable(db)
        handleNoteVocabulary.dropTable(db)
        onCreate(db)
    }

    companion object {
        const val DATABASE_NAME = "history.db"
        const val DATABASE_VERSION = 1
    }
}
