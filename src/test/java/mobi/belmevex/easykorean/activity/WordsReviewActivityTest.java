/*
 * Tests WordsReviewActivity on words that come either from a notebook given by categoryId or from
 * a Gson-encoded list in the words extra. The first test marks a flashcard as remembered and
 * follows it through WordReviewDB and through a unique WorkManager job named after the word. It
 * then checks the notification that job posts four days later, and the list filter that hides
 * remembered words until the remember preference is set. The other tests check the export share
 * text and the removal of a favourite from the favourites segment. Before each test the review tip
 * is stored as already shown.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")    // WorkManager's clock is then the test's
public class WordsReviewActivityTest extends WordsTestSupport {
    /**
     * Application context used for the preferences, the intents, WorkManager and the notification
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void skipTheTour() {
        // Marks the word review tip as shown in the eup.mobi.korean_news preferences.
        new PreferenceHelper(context, "eup.mobi.korean_news").setShowedTipWordReview(true);
    }

    @Test
    public void aNotebookWordIsReviewedAsAFlashcardAndItsRememberedStateKept() throws Exception {
        CategoryItem travel = new CategoryItem();
        travel.setName("Travel");
        travel.setDate(1);
        WordReviewDB.addCategory(travel);
        // The word enters through the notebook with addEntryToCategory, not through
        // saveWordReview.
        WordReviewDB.addEntryToCategory(travel.getId(), new WordReviewItem("학교", "hakgyo", "school", "", 1, false, 0));
        Intent intent = new Intent(context, WordsReviewActivity.class).putExtra("categoryId", travel.getId());

        WordsReviewActivity activity = start(WordsReviewActivity.class, intent);
        RecyclerView words = activity.findViewById(R.id.rv_words);
        waitFor("word list", () -> count(words) == 1);

        ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(1);
        // After the pager moves to page 1, the flashcard's word_tv is read from card_view.
        TextView card = activity.findViewById(R.id.card_view).findViewById(R.id.word_tv);
        waitFor("flashcard", () -> "학교".equals(card.getText().toString()));
        activity.findViewById(R.id.btn_remember).performClick();
        // After btn_remember the word's remember value reads 3.
        assertEquals(3, WordReviewDB.getRemember("학교"));
        // The reminder is unique work keyed by the word itself, here 학교, and it stays ENQUEUED
        // until its delay has passed.
        List<WorkInfo> reminder = WorkManager.getInstance(context).getWorkInfosForUniqueWork("학교").get();
        assertEquals(WorkInfo.State.ENQUEUED, reminder.get(0).getState());
        // Four days later the reminder shows the word and its meaning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(4));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder posts notification 2222; its title joins word and transcription as 학교
        // [hakgyo], and its text is the meaning.
        waitFor("reminder", () -> shadowOf(manager).getNotification(2222) != null);
        Notification notification = shadowOf(manager).getNotification(2222);
        assertEquals("학교 [hakgyo]", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("school", notification.extras.getString(Notification.EXTRA_TEXT));

        // A remembered word leaves the list until the "remember" filter is turned on.
        WordsReviewActivity again = start(WordsReviewActivity.class, intent);
        RecyclerView words2 = again.findViewById(R.id.rv_words);
        // Reopened without the filter, the remembered word is gone, leaving zero rows.
        waitFor("empty word list", () -> count(words2) == 0);
        new PreferenceHelper(context, "eup.mobi.korean_news").setRemember(true);
        // With setRemember(true), a new screen lists the remembered word again.
        WordsReviewActivity third = start(WordsReviewActivity.class, intent);
        RecyclerView words3 = third.findViewById(R.id.rv_words);
        waitFor("remembered word", () -> count(words3) == 1);
    }

    @Test
    public void exportSharesTheWordsAsText() {
        ArrayList<WordReview> list = new ArrayList<>();
        // Each word is saved in WordReviewDB and also wrapped in a WordReview for the words extra.
        for (WordReviewItem item : new WordReviewItem[]{
                new WordReviewItem("학교", "hakgyo", "school", "", 1, false, 0),
                new WordReviewItem("친구", "chingu", "friend", "", 2, false, 0)}) {
            WordReviewDB.saveWordReview(item);
            list.add(new WordReview(item));
        }
        Bundle extras = new Bundle();
        extras.putString("words", new Gson().toJson(list));
        WordsReviewActivity activity = start(WordsReviewActivity.class,
                new Intent(context, WordsReviewActivity.class).putExtras(extras));
        RecyclerView words = activity.findViewById(R.id.rv_words);
        waitFor("word list", () -> count(words) == 2);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_export));
        Intent[] chooser = new Intent[1];
        // Export starts a chooser; the one-element array lets the lambda keep the intent it found,
        // and the share intent sits inside it under EXTRA_INTENT.
        waitFor("share sheet", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // One line per word in list order, as word「transcription」: meaning, each line ending in a
        // newline.
        assertEquals("학교「hakgyo」: school\n친구「chingu」: friend\n", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
    }

    @Test
    public void aFavouriteIsRemovedInTheFavouritesWithAWordlessEntryBeforeIt() {
        WordReviewItem school = new WordReviewItem("학교", "hakgyo", "school", "", 1, true, 0);
        WordReviewDB.saveWordReview(school);
        Bundle extras = new Bundle();
        // The first entry is built from null and 1 and so carries no word; the favourites filter
        // must still leave 학교 as the single row.
        extras.putString("words", new Gson().toJson(List.of(new WordReview(null, 1), new WordReview(school))));
        WordsReviewActivity activity = start(WordsReviewActivity.class,
                new Intent(context, WordsReviewActivity.class).putExtras(extras));
        RecyclerView words = activity.findViewById(R.id.rv_words);
        waitFor("word list", () -> count(words) == 2);

        ((RadioGroup) activity.findViewById(R.id.segment_control)).check(R.id.btn_favorite);
        // Only the favourite word remains after the segment is switched to btn_favorite.
        waitFor("favourites", () -> count(words) == 1);
        row(words, 0).findViewById(R.id.btn_favorite).performClick();
        // Lets the dialog opened by the row's favourite button appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping favorite_tv in that dialog removes the favourite, which is then checked in the
        // database.
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WordReviewDB.loadWord("학교").isFavorite());
    }
}
