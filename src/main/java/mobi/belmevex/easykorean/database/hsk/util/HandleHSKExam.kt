/*
 * Keeps exam definitions in the hsk_exam table as one JSON text per id. insertOrUpdateHSK inserts
 * or updates by first looking the id up. The reads either return raw rows or parse the JSON into
 * HSKPackage list entries. Each public method wraps its work in the private createObservable, so
 * the database is touched only when a subscriber subscribes.
 */
package mobi.belmevex.easykorean.database.hsk.util

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import io.reactivex.Observable

import mobi.belmevex.easykorean.database.HistoryDatabase
import mobi.belmevex.easykorean.database.hsk.model.HSKExamDatabase
import mobi.belmevex.easykorean.model.hsk.HSKExam
import mobi.belmevex.easykorean.model.hsk.HSKPackage

class HandleHSKExam(private val historyDatabase: HistoryDatabase) {
    companion object {
        val TABLE_NAME = "hsk_exam"
        val COL_ID = "id"
        val COL_DATA = "data"
    }

    /**
     * id has no unique constraint, so avoiding duplicate rows depends on insertOrUpdateHSK
     * checking with getOneHSK first.
     */
    fun createTable(db: SQLiteDatabase?) {
        db?.execSQL("create table if not exists $TABLE_NAME($COL_ID integer not null, $COL_DATA text)")
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    /**
     * Any exception from the query reaches createObservable, which passes it to onError.
     */
    private fun getHSKExamsByQuery(query: String): MutableList<HSKExamDatabase> {
        val hsks: MutableList<HSKExamDatabase> = mutableListOf()
        val cursor = historyDatabase.read().rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                hsks.add(HSKExamDatabase.create(cursor))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return hsks
    }

    /**
     * The -1 that insert returns on failure is ignored, so this always reports true.
     */
    private fun insert(data: HSKExamDatabase): Boolean {
        historyDatabase.write().insert(TABLE_NAME, null, data.getContentValues())
        return true
    }

    /**
     * Reports true even when no row matches. A null id becomes the text "null", which matches no
     * integer id.
     */
    private fun update(data: HSKExamDatabase): Boolean {
        historyDatabase.write()
            .update(TABLE_NAME, data.getContentValues(), "$COL_ID =?", arrayOf(data.id.toString()))
        return true
    }

    /**
     * Binds id as a query argument and returns only the first matching row.
     */
    private fun getOneHSK(id: Int): HSKExamDatabase? {
        val cursor =
            historyDatabase.read()
                .rawQuery("select * from $TABLE_NAME where $COL_ID = ?", arrayOf(id.toString()))
        if (cursor.moveToFirst()) {
            return HSKExamDatabase.create(cursor).also { cursor.close() }
        }
        cursor.close()
        return null
    }

    /**
     * A null id returns false without touching the database. For id 5, an existing row 5 is
     * updated, and otherwise a new row is inserted.
     */
    fun insertOrUpdateHSK(data: HSKExamDatabase) = createObservable {
        if (data.id != null) {
            val hsk = getOneHSK(data.id)
            if (hsk != null) update(data) else insert(data)
        } else false
    }

    /**
     * Rows with null data are skipped. Each remaining row is parsed into an HSKExam, and its label
     * is the exam name with one phrase replaced by "Test". Version and percent get fixed values.
     */
    fun getExistHSKMap(): Observable<MutableList<HSKPackage>> {
        return this.createObservable {
            val data: MutableList<HSKPackage> = mutableListOf()
            val exams = getHSKExamsByQuery("select * from $TABLE_NAME")
            exams.forEach { database ->
                database.data?.let {
                    val exam = HSKExam.create(it)
                    val hskPackage =
                        HSKPackage(exam.id, label = "", exam.level, version = "toeic", percent = 0)
                    hskPackage.label = exam.name.replace("ĐỀ THI", "Test")
                    data.add(hskPackage)
                }
            }
            data
        }
    }

    fun updateHSKExamObservable(
        data: HSKExamDatabase
    ) = createObservable {
        update(data)
    }

    fun getAllHSKExams() = createObservable {
        getHSKExamsByQuery("select * from $TABLE_NAME")
    }

    /**
     * A missing id gives a placeholder with a null id instead of no item. Subscribers therefore
     * always receive a value and must check its id.
     */
    fun getOneHSKExamObservable(id: Int): Observable<HSKExamDatabase?> = createObservable {
        getOneHSK(id) ?: HSKExamDatabase(null, null)
    }

    // Emits the task's result (skipped when null) and completes; database errors go to onError.
    private fun <T> createObservable(task: () -> T): Observable<T> {
        return Observable.create<T> { emitter ->
            try {
                task()?.let { result -> emitter.onNext(result) }
                emitter.onComplete()
            } catch (e: SQLiteException) {
                emitter.onError(e)
            } catch (e: IllegalStateException) {
                emitter.onError(e)
            }
        }
    }

}
