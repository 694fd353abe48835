/*
 * Stores HSK exam attempts in the hsk_answer table, with exam_id grouping the attempts made at one
 * exam. A row with doing = 1 is the attempt in progress, and insertOrUpdateHSKExam reuses that row
 * rather than adding another. Attempts saved with a negative id get a new id from a decreasing
 * counter kept in preferences, and getHSKLocal later selects them by id < 0. The public methods
 * wrap private cursor queries in Observables, and history reads leave out the doing rows and list
 * the newest first.
 */
package mobi.belmevex.easykorean.database.hsk.util

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import io.reactivex.Observable

import android.database.SQLException

import mobi.belmevex.easykorean.base.BaseReactiveFunction
import mobi.belmevex.easykorean.database.HistoryDatabase
import mobi.belmevex.easykorean.model.hsk.HSKAnswer

/**
 * All reads go through historyDatabase.read() and all writes through historyDatabase.write().
 */
class HandleHSKAnswer(private val historyDatabase: HistoryDatabase) : BaseReactiveFunction {
    companion object {
        val COL_ID = "id"
        val COL_EXAM_ID = "exam_id"
        val COL_SCORE = "score"
        val COL_PART_LISTEN = "part_listen"
        val COL_PART_READ = "part_read"
        val COL_PART_WRITING = "part_write"
        val TABLE_NAME = "hsk_answer"
        val COL_DOING = "doing"
        val COL_TOTAL_TIME = "total_time"
        val COL_INDEX_QUESTION = "index_question"
        val COL_TOTAL_QUESTION = "total_question"
        val COL_PROGRESS = "progress"
        val COL_INDEX_SKILL = "index_skill"
        val COL_CREATE_AT = "create_at"
        val COL_TIME_STAMP = "time_stamp"
        val COL_PROCESS = "process"
    }

    /**
     * id is neither a primary key nor unique, so at most one row per id exists only because every
     * write path first looks the id up. SQLite stores the BOOLEAN doing column as 0 or 1, which is
     * why the queries compare it with 1. A null db does nothing.
     */
    fun createTable(db: SQLiteDatabase?) {
        val createTableQuery = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COL_ID INTEGER NOT NULL," +
                "$COL_EXAM_ID INTEGER NOT NULL, " +
                "$COL_SCORE DOUBLE DEFAULT 0, $COL_PART_LISTEN TEXT, $COL_PART_READ TEXT," +
                "$COL_PART_WRITING TEXT," +
                "$COL_TOTAL_TIME LONG," +
                "$COL_INDEX_QUESTION INTEGER, $COL_INDEX_SKILL INTEGER, $COL_TOTAL_QUESTION INTEGER, " +
                "$COL_PROGRESS INTEGER, " +
                "$COL_CREATE_AT Text, $COL_TIME_STAMP LONG,  $COL_DOING BOOLEAN DEFAULT 0 ," +
                " $COL_PROCESS INTEGER DEFAULT 0)"
        db?.execSQL(createTableQuery)
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    /**
     * Any negative id is replaced before insert. Example: if the counter holds -3, the row gets id
     * -4 and -4 is stored, so the next local row gets -5. The counter is saved before the insert
     * runs, so a failed insert still uses up that id. Returns false when insert reports -1 or
     * throws.
     */
    private fun insertExam(hskAnswer: HSKAnswer): Boolean {
        return try {
            if (hskAnswer.id < 0) {
                hskAnswer.apply {
                    id = historyDatabase.preferenceHelper.getCurrentHSKId() - 1
                    historyDatabase.preferenceHelper.setCurrentHSKId(id)
                }
            }
            historyDatabase.write().insert(TABLE_NAME, null, hskAnswer.contentValues) != -1L
        } catch (exception: SQLException) {
            false
        } catch (exception: IllegalStateException) {
            false
        }

    }

    /**
     * Removes only the in-progress rows for this exam, leaving finished attempts in place, and
     * yields true whenever the delete does not throw.
     */
    fun deleteDoingHSKObservable(examId: Int): Observable<Boolean> {
        return this.createObservable {
            historyDatabase.write()
                .delete(TABLE_NAME, "$COL_EXAM_ID = ? and $COL_DOING =?", arrayOf(examId.toString(), "1"))
            true
        }
    }

    /**
     * Returns the first row with this id. Returns null when no row matches or the query throws,
     * and the cursor is closed on both branches.
     */
    private fun getHSKById(id: Int): HSKAnswer? {
        val query = "select * from $TABLE_NAME where $COL_ID = $id"
        return try {
            val cursor = historyDatabase.read().rawQuery(query, null)
            // also closes the cursor only after HSKAnswer.create has read the current row.
            if (cursor.moveToFirst()) HSKAnswer.create(cursor).also { cursor.close() }
            else {
                cursor.close()
                null
            }
        } catch (e: SQLiteException) {
            null
        } catch (exception: IllegalStateException) {
            null
        }
    }


    /**
     * The where clause uses the id argument, not hskAnswer.id. The affected-row count is ignored,
     * so this returns true even when no row has that id, and false only when an exception is
     * thrown.
     */
    private fun updateExam(id: Int, hskAnswer: HSKAnswer): Boolean {
        return try {
            historyDatabase.write()
                .update(TABLE_NAME, hskAnswer.contentValues, "$COL_ID = ?", arrayOf(id.toString()))
            true
        } catch (e: SQLException) {
            false
        } catch (exception: IllegalStateException) {
            false
        }
    }

    /**
     * There is no try here, so a failing query throws to the caller. A query with no matches
     * returns an empty list.
     */
    private fun getHSKAnswerByQuery(query: String): MutableList<HSKAnswer> {
        val data: MutableList<HSKAnswer> = mutableListOf()
        val cursor = historyDatabase.read().rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                data.add(HSKAnswer.create(cursor))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    /**
     * Gives the first in-progress row for the exam, or null. examId is an Int, so it is built
     * straight into the SQL text.
     */
    private fun getDoingExam(examId: Int): HSKAnswer? {
        val query = "select * from $TABLE_NAME where $COL_EXAM_ID = $examId and $COL_DOING =1"
        return try {
            val cursor = historyDatabase.read().rawQuery(query, null)
            if (cursor.moveToFirst()) HSKAnswer.create(cursor).also { cursor.close() }
            else {
                cursor.close()
                null
            }
        } catch (e: SQLiteException) {
            null
        } catch (exception: IllegalStateException) {
            null
        }
    }

    /**
     * For an in-progress answer, the exam's existing doing row is overwritten if there is one, and
     * the answer is inserted otherwise. For a finished answer, its own id decides between update
     * and insert. Example: an answer with isDoing true and id -1, where a doing row -7 exists,
     * takes id -7 and row -7 is updated. A null isDoing takes the finished branch.
     */
    fun insertOrUpdateHSKExam(hskAnswer: HSKAnswer): Observable<Boolean> {
        return Observable.fromCallable {
            if (hskAnswer.isDoing == true) {
                val doingExam: HSKAnswer? = getDoingExam(hskAnswer.examId)
                if (doingExam == null) this.insertExam(hskAnswer)
                else {
                    // This changes the caller's object, so after the call its id is the id of the
                    // stored row.
                    hskAnswer.id = doingExam.id
                    this.updateExam(hskAnswer.id, hskAnswer)
                }
            } else {
                val exam = this.getHSKById(hskAnswer.id)
                if (exam == null) this.insertExam(hskAnswer)
                else {
                    this.updateExam(hskAnswer.id, hskAnswer)
                }
            }
        }
    }

    fun getDoingExamObservable(examId: Int): Observable<HSKAnswer?> {
        // With no attempt in progress this completes with no item (fromCallable fails on null).
        return this.createObservable {
            this.getDoingExam(examId)
        }
    }

    /**
     * "is not 1" also matches rows whose doing is NULL, because IS NOT treats NULL as a value.
     * Errors are swallowed, and whatever was collected before them, possibly nothing, is returned.
     */
    fun getAllHSKHistory(examId: Int): Observable<MutableList<HSKAnswer>> {
        return Observable.fromCallable {
            val data: MutableList<HSKAnswer> = mutableListOf()
            val sqlCommand =
                "select * from $TABLE_NAME where $COL_EXAM_ID = $examId and $COL_DOING is not 1 order by $COL_TIME_STAMP desc"
            try {
                val cursor = historyDatabase.read().rawQuery(sqlCommand, null)
                if (cursor.moveToFirst()) {
                    do {
                        data.add(HSKAnswer.create(cursor))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLiteException) {
            } catch (exception: IllegalStateException) {
            }
            data
        }
    }

    /**
     * With a single max() aggregate, SQLite takes the other columns from the row holding that
     * maximum. This yields one row per exam, its latest attempt by time_stamp, whether that
     * attempt is finished or in progress.
     */
    fun getAllDoingHSKAnswer(): Observable<MutableList<HSKAnswer>> =
        createObservable {
            getHSKAnswerByQuery("SELECT *,max($COL_TIME_STAMP) from $TABLE_NAME group by $COL_EXAM_ID")
        }


    /**
     * Overwrites the row matching the given id with hskAnswer's values. The result is true unless
     * updateExam catches an exception.
     */
    fun updateHSKFromServer(id: Int, hskAnswer: HSKAnswer): Observable<Boolean> {
        return Observable.fromCallable {
            this.updateExam(id, hskAnswer)
        }
    }

    /**
     * Deletes every row in the table, both finished and in-progress attempts.
     */
    fun clearData(): Observable<Boolean> = createObservable {
        historyDatabase.write().delete(TABLE_NAME, null, null)
        true
    }

    /**
     * Selects finished attempts that still have a negative id from the insertExam counter. Query
     * errors are not caught here.
     */
    fun getHSKLocal(examId: Int): Observable<MutableList<HSKAnswer>> {
        return this.createObservable {
            val data: MutableList<HSKAnswer> = mutableListOf()
            val sqlCommand =
                "select * from $TABLE_NAME where $COL_EXAM_ID = $examId and $COL_DOING is not 1 and $COL_ID<0"
            val cursor = historyDatabase.read().rawQuery(sqlCommand, null)
            if (cursor.moveToFirst()) {
                do {
                    data.add(HSKAnswer.create(cursor))
                } while (cursor.moveToNext())
            }
            cursor.close()
            data
        }
    }
}
