package mobi.belmevex.easykorean.model.hsk

import android.content.ContentValues
import android.database.Cursor

import mobi.belmevex.easykorean.database.hsk.util.HandleHSKAnswer

/**
 * One attempt at an exam, a row of hsk_answer. partListen, partRead and partWrite hold the choices
 * made in that skill's part, one per question ("2,-1,0": -1 is not answered). indexSkill and
 * indexQuestion are where the attempt stopped; totalTime is the seconds spent; progress the
 * questions answered. isDoing is true while the attempt is not yet submitted. A negative id is an
 * attempt the exam server has not yet kept.
 */
class HSKAnswer(
    var id: Int = -1,
    var examId: Int = 0,
    var score: Double = 0.0,
    var partListen: String? = null,
    var partRead: String? = null,
    var partWrite: String? = null,
    var totalTime: Long = 0,
    var indexQuestion: Int = 0,
    var indexSkill: Int = 0,
    var totalQuestion: Int = 0,
    var progress: Int = 0,
    var createAt: String? = null,
    var timeStamp: Long = 0,
    var isDoing: Boolean? = false,
    var process: Int = 0
) {
    val contentValues: ContentValues
        get() = ContentValues().apply {
            put(HandleHSKAnswer.COL_ID, id)
            put(HandleHSKAnswer.COL_EXAM_ID, examId)
            put(HandleHSKAnswer.COL_SCORE, score)
            put(HandleHSKAnswer.COL_PART_LISTEN, partListen)
            put(HandleHSKAnswer.COL_PART_READ, partRead)
            put(HandleHSKAnswer.COL_PART_WRITING, partWrite)
            put(HandleHSKAnswer.COL_TOTAL_TIME, totalTime)
            put(HandleHSKAnswer.COL_INDEX_QUESTION, indexQuestion)
            put(HandleHSKAnswer.COL_INDEX_SKILL, indexSkill)
            put(HandleHSKAnswer.COL_TOTAL_QUESTION, totalQuestion)
            put(HandleHSKAnswer.COL_PROGRESS, progress)
            put(HandleHSKAnswer.COL_CREATE_AT, createAt)
            put(HandleHSKAnswer.COL_TIME_STAMP, timeStamp)
            put(HandleHSKAnswer.COL_DOING, if (isDoing == true) 1 else 0)
            put(HandleHSKAnswer.COL_PROCESS, process)
        }

    /** The choices made in the part of this skill, one a question of its size (-1: not answered). */
    fun getChoices(skill: String, size: Int): IntArray {
        val stored = when (skill) {
            HSKExam.SKILL_LISTEN -> partListen
            HSKExam.SKILL_READ -> partRead
            else -> partWrite
        }
        val list = stored?.split(",")?.map { it.trim().toIntOrNull() ?: -1 } ?: emptyList()
        return IntArray(size) { list.getOrElse(it) { -1 } }
    }

    fun setChoices(skill: String, choices: IntArray) {
        val stored = choices.joinToString(",")
        when (skill) {
            HSKExam.SKILL_LISTEN -> partListen = stored
            HSKExam.SKILL_READ -> partRead = stored
            else -> partWrite = stored
        }
    }

    companion object {
        fun create(cursor: Cursor): HSKAnswer {
            fun col(name: String) = cursor.getColumnIndexOrThrow(name)
            return HSKAnswer(
                cursor.getInt(col(HandleHSKAnswer.COL_ID)),
                cursor.getInt(col(HandleHSKAnswer.COL_EXAM_ID)),
                cursor.getDouble(col(HandleHSKAnswer.COL_SCORE)),
                cursor.getString(col(HandleHSKAnswer.COL_PART_LISTEN)),
                cursor.getString(col(HandleHSKAnswer.COL_PART_READ)),
                cursor.getString(col(HandleHSKAnswer.COL_PART_WRITING)),
                cursor.getLong(col(HandleHSKAnswer.COL_TOTAL_TIME)),
                cursor.getInt(col(HandleHSKAnswer.COL_INDEX_QUESTION)),
                cursor.getInt(col(HandleHSKAnswer.COL_INDEX_SKILL)),
                cursor.getInt(col(HandleHSKAnswer.COL_TOTAL_QUESTION)),
                cursor.getInt(col(HandleHSKAnswer.COL_PROGRESS)),
                cursor.getString(col(HandleHSKAnswer.COL_CREATE_AT)),
                cursor.getLong(col(HandleHSKAnswer.COL_TIME_STAMP)),
                cursor.getInt(col(HandleHSKAnswer.COL_DOING)) == 1,
                cursor.getInt(col(HandleHSKAnswer.COL_PROCESS))
            )
        }
    }
}
