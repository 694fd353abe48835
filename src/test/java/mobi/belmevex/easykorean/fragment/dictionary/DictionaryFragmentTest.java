/*
 * Tests DetailActivity's home fragment against StandIn's online dictionary. The plain Application
 * set in @Config replaces the app's own, so DBFlow is set up by hand here. open builds the
 * activity from a query and a language and keeps the fragment's view in root. results lays out the
 * result list on each call so rows can be read by position, and row reads one text view of one
 * row. The tests cover search, the detail view and favourites, an unknown word, the examples page
 * that opens the sentence analysis, and handwriting recognition fed by synthetic touch strokes.
 */
package mobi.belmevex.easykorean.fragment.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.DetailActivity;
import mobi.belmevex.easykorean.activity.SentenceAnalyticActivity;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.handwrite.offline.HandwriteOfflineCanvasView;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;

/** The dictionary screen (DetailActivity) on the stand-in server's online dictionary (no offline file on the device). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DictionaryFragmentTest {
    private View root;
    private ActivityController<DetailActivity> controller;

    @Before
    public void setUp() {
        StandIn.server();
        // Paired with FlowManager.destroy in tearDown; WordReviewDB needs this in place before any
        // test reads or saves favourites.
        FlowManager.init(FlowConfig.builder(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();   // else AppCompatDelegate keeps it for later tests
        FlowManager.destroy();
    }

    /** DetailActivity, as an article's highlighted word or a word list opens it. */
    private void open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("QUERY", query).putExtra("LANG", "en");
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // requireView throws if the home fragment has no view yet, so the test fails here rather
        // than at a later lookup.
        root = controller.get().getHomeFragment().requireView();
    }

    private RecyclerView results() {
        RecyclerView rv = root.findViewById(R.id.rv_result);
        // Measured and laid out at a fixed 1080 by 1920 on every call, so the adapter's current
        // rows are bound to view holders before a lookup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private String row(int position, int textId) {
        // A position with no bound view holder makes this throw a NullPointerException.
        return ((TextView) results().findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void findsAWordShowsItsDetailAndSaysWhenAWordIsUnknown() {
        open("학생");
        // The query 학생 gives two entries: the word itself and 학생증.
        Wait.until("results", () -> results().getAdapter().getItemCount() == 2);
        assertEquals("학생", row(0, R.id.title_tv));
        assertEquals("student, pupil", row(0, R.id.subtitle_tv));
        assertEquals("학생증", row(1, R.id.title_tv));

        results().findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView mean = root.findViewById(R.id.tv_detail_mean);
        assertEquals(View.VISIBLE, root.findViewById(R.id.sv_detail).getVisibility());
        // The text is also the failure message, so a mismatch shows the whole meaning.
        assertTrue(mean.getText().toString(), mean.getText().toString().contains("◆ pupil"));
        View star = root.findViewById(R.id.btn_detail_favorite);
        // The star is clicked only after it becomes visible.
        Wait.until("favourite state", () -> star.getVisibility() == View.VISIBLE);
        star.performClick();
        Wait.until("favourite saved", () -> WordReviewDB.isFavorite("학생"));
        assertEquals("학생", WordReviewDB.getFavorite().get(0).getWord());

        ((EditText) root.findViewById(R.id.edt_search)).setText("없는말");
        root.findViewById(R.id.btn_search).performClick();
        TextView empty = root.findViewById(R.id.tv_empty);
        Wait.until("no result", () -> empty.getVisibility() == View.VISIBLE);
        // The word is wrapped in curly quotation marks, not straight ones.
        assertEquals("No result for “없는말”", empty.getText().toString());
        assertEquals(0, results().getAdapter().getItemCount());

        root.findViewById(R.id.btn_back).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anExampleOpensInTheSentenceAnalysis() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("QUERY", "학생").putExtra("LANG", "en").putExtra("PAGE", 1);
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        root = controller.get().getHomeFragment().requireView();
        Wait.until("examples", () -> results().getAdapter().getItemCount() == 1);
        assertEquals("저는 학생입니다.", row(0, R.id.title_tv));

        results().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts SentenceAnalyticActivity with the sentence, its meaning and its
        // transcription as extras.
        Intent sentence = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SentenceAnalyticActivity.class.getName(), sentence.getComponent().getClassName());
        assertEquals("저는 학생입니다.", sentence.getStringExtra("SENTENCE"));
        assertEquals("I am a student.", sentence.getStringExtra("MEAN"));
        assertEquals("jeoneun haksaengimnida", sentence.getStringExtra("TRANSCRIPTION"));
    }

    @Test
    public void drawnStrokesGiveACandidateThatGoesIntoTheSearch() {
        open("");
        root.findViewById(R.id.btn_handwrite).performClick();
        HandwriteOfflineCanvasView canvas = root.findViewById(R.id.canvas_handwrite);
        // Drawing waits until the companion's stroke data has loaded.
        Wait.until("stroke data", () -> HandwriteOfflineCanvasView.Companion.getMKanjiList() != null);
        Wait.until("canvas ready", () -> true);   // the load's onPostExecute
        // The two strokes cross at (110, 100): the first runs across from x 20 to 200 at y 100,
        // the second runs down from y 10 to 190 at x 110.
        draw(canvas, 20, 100, 200, 100);   // a horizontal stroke, then a vertical one through it
        draw(canvas, 110, 10, 110, 190);

        LinearLayout candidates = root.findViewById(R.id.ll_candidates);
        assertEquals("十", ((TextView) candidates.getChildAt(0)).getText().toString());
        // Picking the first candidate puts it in the search box and clears the canvas, so
        // getStroke is back to 0.
        candidates.getChildAt(0).performClick();
        assertEquals("十", ((EditText) root.findViewById(R.id.edt_search)).getText().toString());
        assertEquals(0, canvas.getStroke());
    }

    private static void draw(View canvas, float x1, float y1, float x2, float y2) {
        // Each stroke is three events 10 ms apart: down at the start, a move to the midpoint and
        // up at the end. All three share t as their down time and use no meta state. For the first
        // stroke, the move lands at (110, 100).
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
