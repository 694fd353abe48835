package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.notification.FlashcardWorker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlashcardReminderTest extends WordsTestSupport {

    @Test
    public void theReminderWorkerPostsANotificationWithAStoredWord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WordReviewDB.saveWordReview(new WordReviewItem("학교", "hakgyo", "school", "", 1, false, 2));
        WordReview stored = new WordReview(WordReviewDB.loadWord("학교"));

        // The request startRemindFlashcard builds, without its delay of days.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlashcardWorker.class)
                .setInputData(new Data.Builder().putString("entry", new Gson().toJson(stored)).build())
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request);
        WorkInfo.State[] state = new WorkInfo.State[1];
        waitFor("worker", () -> {
            try {
                // asked off the main thread, whose looper starts the worker
                state[0] = CompletableFuture.supplyAsync(() -> {
                    try {
                        return workManager.getWorkInfoById(request.getId()).get().getState();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return state[0].isFinished();
        });
        assertEquals(WorkInfo.State.SUCCEEDED, state[0]);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2222);
        assertEquals("학교 [hakgyo]", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("school", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
