/*
 * Starts SentenceAnalyticActivity with a sentence, its meaning and its transcription in intent
 * extras. It checks that each word becomes a row whose meaning comes from words saved in
 * WordReviewDB, and that a row click opens DetailActivity for that word. The second test compares
 * live threads named HandlerThreadWord before and after. It shows that a screen destroyed straight
 * after create leaves no such thread running.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.stream.Collectors;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

@RunWith(RobolectricTestRunner.class)
public class SentenceAnalyticActivityTest extends WordsTestSupport {

    /**
     * Text of the TextView with the given id inside one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSentenceIsSplitIntoItsWordsWithMeanings() {
        // Both words are saved first so that their meanings can be found for the rows.
        WordReviewDB.saveWordReview(new WordReviewItem("학교", "hakgyo", "school", "", 1, false, 0));
        WordReviewDB.saveWordReview(new WordReviewItem("가요", "gayo", "go", "", 1, false, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceAnalyticActivity.class)
                .putExtra("SENTENCE", "학교 가요.")
                .putExtra("MEAN", " I go to school. ")
                .putExtra("TRANSCRIPTION", "hakgyo gayo");
        SentenceAnalyticActivity activity = start(SentenceAnalyticActivity.class, intent);
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor("words", () -> count(rv) == 2);
        // A row can appear before its meaning, so the wait is on the second row's meaning and not
        // only on the row count.
        waitFor("meanings", () -> "go".equals(text(row(rv, 1), R.id.mean_tv)));

        assertEquals("학교 가요.", ((TextView) activity.findViewById(R.id.fv)).getText().toString());
        // The MEAN extra has spaces around it, and the shown meaning is trimmed.
        assertEquals("I go to school.", ((TextView) activity.findViewById(R.id.mean_tv)).getText().toString());
        View first = row(rv, 0);
        assertEquals("학교", text(first, R.id.word_tv));
        // The transcription is shown wrapped in 「 and 」.
        assertEquals("「hakgyo」", text(first, R.id.phonetic_tv));
        assertEquals("school", text(first, R.id.mean_tv));

        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("학교", detail.getStringExtra("QUERY"));
    }

    private static Set<Thread> wordThreads() {
        // Threads are matched by name and liveness only, so threads from earlier tests are taken
        // away using the before set.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("HandlerThreadWord")).collect(Collectors.toSet());
    }

    @Test
    public void aScreenClosedBeforeItsWordsArriveLeavesNoWordThreadRunning() {
        Set<Thread> before = wordThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceAnalyticActivity.class)
                .putExtra("SENTENCE", "학교 가요.");
        Robolectric.buildActivity(SentenceAnalyticActivity.class, intent).create().destroy();   // closed at once
        // a second screen: once its words are listed, the closed one's have arrived too
        RecyclerView rv = start(SentenceAnalyticActivity.class, intent).findViewById(R.id.rv);
        // Waiting for the second screen's words gives the destroyed screen's lookup time to come
        // back as well.
        waitFor("words", () -> count(rv) == 2);

        // Keeps only the threads that appeared during this test.
        Set<Thread> started = wordThreads();
        started.removeAll(before);
        assertEquals(1, started.size());   // the open screen's own
    }
}
