/*
 * Schedules and shows reminder notifications for reviewed words. startRemindFlashcard serializes a
 * WordReview to JSON and enqueues one unique delayed job per word. When that job runs, doWork
 * parses the JSON back and posts the notification through NotificationFlashcard.
 */
package mobi.belmevex.easykorean.util.notification

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.concurrent.TimeUnit
import mobi.belmevex.easykorean.model.news.WordReview
import org.json.JSONException

class FlashcardWorker(
  val context: Context,
  val params: WorkerParameters,
) : Worker(context, params) {
  override fun doWork(): Result {
    val entryJson = inputData.getString(ENTRY)
    return try {
      val entry = Gson().fromJson(entryJson, WordReview::class.java)

      val term = entry.word
      val word = term.capitalize()
      val phonetic = entry.phonetic
      // The phonetic is bracketed unless it already contains "[", so word "hello" with phonetic
      // "x" gives "Hello [x]", and with "[x]" it also gives "Hello [x]".
      val title = if (phonetic.isNullOrEmpty()) {
        word
      } else word + if (phonetic.contains("[")) " ${entry.phonetic}" else " [${entry.phonetic}]"
      val content = entry.mean

      val notificationFlashcard = NotificationFlashcard(context)
      notificationFlashcard.createNotification(title, content!!)

      Result.success()
    } catch (e: JsonSyntaxException) {
      Result.failure()
    } catch (e: JSONException) {
      Result.failure()
    }
  }

  companion object {
    private const val ENTRY = "entry"

    fun startRemindFlashcard(context: Context, entry: WordReview?) {
      if (entry != null) {
        // Work is both tagged and uniquely named by the word, so a new reminder for the same word
        // drops any pending one.
        WorkManager.getInstance(context)
          .cancelAllWorkByTag(entry.word)

        val entryJson = Gson().toJson(entry)
        val data = Data.Builder()
          .putString(ENTRY, entryJson)
          .build()

        val requestBuilder = OneTimeWorkRequest.Builder(FlashcardWorker::class.java)
          .setInputData(data)
          .addTag(entry.word)

        // Remember level 2 waits two days, level 3 waits four days, and any other level waits ten
        // minutes.
        if (entry.remember == 2) requestBuilder.setInitialDelay(2, TimeUnit.DAYS)
        else if (entry.remember == 3) requestBuilder.setInitialDelay(4, TimeUnit.DAYS)
        else requestBuilder.setInitialDelay(10, TimeUnit.MINUTES)

        val workRequest = requestBuilder.build()

        // An IllegalStateException from WorkManager is swallowed, which leaves no reminder
        // scheduled.
        try {
          WorkManager.getInstance(context)
            .enqueueUniqueWork(
              entry.word,
              ExistingWorkPolicy.REPLACE,
              workRequest
            )
        } catch (e: IllegalStateException) {

        }
      }
    }
  }
}
