package mobi.belmevex.easykorean.database.note_vocabulary

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The notes on words, one a word, in the table note_vocabulary of HistoryDatabase (passed as its
 * SQLiteOpenHelper).
 */
class HandleNoteVocabulary(private val historyDatabase: SQLiteOpenHelper) {
    companion object {
        const val TABLE_NAME = "note_vocabulary"
        const val COL_WORD = "word"
        const val COL_NOTE = "note"
    }

    fun createTable(db: SQLiteDatabase?) {
        db?.execSQL("create table if not exists $TABLE_NAME($COL_WORD text primary key not null, $COL_NOTE text)")
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    /** Sets the note of the word, replacing the one it had; false when it could not be written. */
    fun addNote(word: String, note: String): Boolean {
        val values = ContentValues().apply {
            put(COL_WORD, word)
            put(COL_NOTE, note)
        }
        return historyDatabase.writableDatabase
            .insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }

    fun getNoteByWord(word: String): NoteVocabulary? {
        historyDatabase.readableDatabase
            .rawQuery("select $COL_NOTE from $TABLE_NAME where $COL_WORD = ?", arrayOf(word)).use { cursor ->
                return if (cursor.moveToFirst()) NoteVocabulary(word, cursor.getString(0)) else null
            }
    }
}
