/*
 * Pairs an exam id with its JSON text as one row of the hsk_exam table, turning into ContentValues
 * for writes and being rebuilt from a Cursor already positioned on a row for reads.
 */
package mobi.belmevex.easykorean.database.hsk.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.Gson

import mobi.belmevex.easykorean.database.hsk.util.HandleHSKExam
import mobi.belmevex.easykorean.model.hsk.HSKExam

data class HSKExamDatabase(
    val id: Int?,
    val data: String?
) {
    fun getContentValues() = ContentValues().apply {
        put(HandleHSKExam.COL_ID, id)
        put(HandleHSKExam.COL_DATA, data)
    }

    companion object {
        fun create(data: HSKExam) = HSKExamDatabase(data.id, data.toJson())

        fun create(cursor: Cursor): HSKExamDatabase {
            return HSKExamDatabase(
                cursor.getInt(cursor.getColumnIndex(HandleHSKExam.COL_ID)),
                cursor.getString(cursor.getColumnIndex(HandleHSKExam.COL_DATA))
            )
        }
    }

    /**
     * Serializes this wrapper itself, so the data JSON appears inside the output as an escaped
     * string field.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
