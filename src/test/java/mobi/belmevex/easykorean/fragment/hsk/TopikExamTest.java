/*
 * Runs the exam tab and two exam screens, DoExamActivity and ExplainHskExamActivity, against
 * StandIn's test exam. Saved state is read through a HistoryDatabase opened for each test. Every
 * activity goes through open, which records its controller so tearDown can pause, stop and destroy
 * them all. store writes an exam JSON into the database, and startExam stores the test exam and
 * opens it. answers pages the question pager and returns one question's choice views, dialog and
 * message read the newest dialog, and history lists the saved attempts at exam 1.
 */
package mobi.belmevex.easykorean.fragment.hsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.MainActivity;
import mobi.belmevex.easykorean.activity.hsk.DoExamActivity;
import mobi.belmevex.easykorean.activity.hsk.ExplainHskExamActivity;
import mobi.belmevex.easykorean.database.HistoryDatabase;
import mobi.belmevex.easykorean.database.hsk.model.HSKExamDatabase;
import mobi.belmevex.easykorean.model.hsk.HSKAnswer;
import mobi.belmevex.easykorean.model.hsk.HSKExam;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;

/**
 * The exam tab and the exam screens on the stand-in server's test exam topik/1.json: "TOPIK I - Test 1", 10 minutes,
 * listening [1] (right: the 1st choice, 4 points), reading [2] (1st, 2 points) and [3] (2nd, 2 points).
 */
@RunWith(RobolectricTestRunner.class)
public class TopikExamTest {
    /**
     * A test that closes an activity early removes its controller from here first, so tearDown
     * does not take it through the lifecycle a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private HistoryDatabase db;

    @Before
    public void setUp() {
        db = new HistoryDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The activities are destroyed before the database is closed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        db.close();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String testExam() throws Exception {
        // Read from the test classpath; if the resource is missing, in is null and readAllBytes
        // throws.
        try (InputStream in = TopikExamTest.class.getClassLoader().getResourceAsStream("standin-data/topik/1.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void store(String json) {
        // blockingFirst waits for the insert to finish, so the exam is in the database before any
        // screen opens.
        db.getHandleHSKExam().insertOrUpdateHSK(HSKExamDatabase.Companion.create(HSKExam.Companion.create(json))).blockingFirst();
    }

    /** The main screen, on its exam tab (page 3). */
    private MainActivity openTab() {
        StandIn.server();
        ViewModels.reset();
        MainActivity main = open(MainActivity.class, null);
        Databases.ready();
        ((ViewGroup) main.findViewById(R.id.nav_tab_bar)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        return main;
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // row is a child index of the laid-out list, so it matches the adapter position only while
        // every row is on screen, as it is with these one or two rows.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private DoExamActivity startExam() throws Exception {
        store(testExam());
        DoExamActivity a = open(DoExamActivity.class, DoExamActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), 1));
        // The question counter ends in /3 because the test exam has three questions.
        Wait.until("the first question", () -> text(a, R.id.tvPositionQuestion).endsWith("/3"));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The choices of question n (1..3) on its page. */
    private static ViewGroup answers(Activity a, int n) {
        ViewPager pager = a.findViewById(R.id.vpQuestion);
        // The pager keeps neighbouring pages as children in no fixed order, so the page is found
        // by its title, which starts with [n]; for n = 2 that is [2].
        pager.setCurrentItem(n - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tvTitle)).getText().toString().startsWith("[" + n + "]")) {
                return page.findViewById(R.id.lnAnswers);
            }
        }
        throw new AssertionError("no page for question " + n);
    }

    private static AlertDialog dialog() {
        // Null until a dialog has been shown, and again after ShadowDialog.reset.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        TextView message = d.findViewById(android.R.id.message);   // none in a list dialog
        return message == null ? "" : message.getText().toString();
    }

    private List<HSKAnswer> history() {
        // The attempts saved for exam 1, read once through blockingFirst.
        return db.getHandleHSKAnswer().getAllHSKHistory(1).blockingFirst();
    }

    @Test
    public void fromTheTabAnExamIsDownloadedDoneScoredSentAndExplained() throws Exception {
        StandIn.reset();
        MainActivity host = openTab();
        RecyclerView list = host.findViewById(R.id.rvExam);
        // Both counts are polled, because the adapter can hold the exam before its row is laid
        // out.
        Wait.until("the server's exams", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("TOPIK I - Test 1", rowText(list, 0, R.id.tvName));
        assertEquals("Download", rowText(list, 0, R.id.tvStatus));
        list.getChildAt(0).performClick();
        Wait.until("downloaded", () -> "Start".equals(rowText(list, 0, R.id.tvStatus)));
        assertEquals(1, db.getHandleHSKExam().getExistHSKMap().blockingFirst().size());

        list.getChildAt(0).performClick();
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(1, start.getIntExtra(DoExamActivity.EXAM_ID, 0));
        DoExamActivity exam = open(DoExamActivity.class, start);
        Wait.until("the first question", () -> text(exam, R.id.tvPositionQuestion).equals("1/3"));
        assertEquals("Listening", text(exam, R.id.tvLabelQuestion));
        assertEquals("10:00", text(exam, R.id.tvTime));
        answers(exam, 1).getChildAt(0).performClick();   // right, 4 points
        answers(exam, 2).getChildAt(1).performClick();   // wrong
        assertEquals("Reading", text(exam, R.id.tvLabelQuestion));
        answers(exam, 3).getChildAt(1).performClick();   // right, 2 points
        exam.findViewById(R.id.imgReview).performClick();
        // The review list's second item is question 2, with choice ② picked.
        assertEquals("2.  ②", dialog().getListView().getAdapter().getItem(1));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Question 1 is right for 4 points, question 2 is wrong and question 3 is right for 2,
        // giving 6 of the 8 points and 2 of 3 right.
        Wait.until("the score", () -> message(dialog()).startsWith("6 of 8 points"));
        assertEquals("6 of 8 points\n2 of 3 right", message(dialog()));

        // kept as finished, sent to the exam server, and then known by the server's id
        Wait.until("sent", () -> StandIn.server().store("topik_results").size() == 1);
        JsonObject sent = StandIn.server().store("topik_results").get(0);
        assertEquals(6.0, sent.get("score").getAsDouble(), 0);
        // The parts hold the picked choice indices: listening took child 0, and reading took
        // children 1 and 1.
        assertEquals("0", sent.get("partListen").getAsString());
        assertEquals("1,1", sent.get("partRead").getAsString());
        // Once uploaded, the saved attempt's id equals the id in the server's stored record.
        Wait.until("the server's id", () -> history().size() == 1 && history().get(0).getId() == sent.get("id").getAsInt());
        // Finishing leaves no in-progress record for exam 1, so the doing-exam stream is empty.
        assertFalse(db.getHandleHSKAnswer().getDoingExamObservable(1).blockingIterable().iterator().hasNext());

        // The score dialog's positive button opens the explanation screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent explain = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExplainHskExamActivity.class.getName(), explain.getComponent().getClassName());
        ExplainHskExamActivity review = open(ExplainHskExamActivity.class, explain);
        // The toolbar shows the title and then the score over the total, 6/8.
        Wait.until("the explanation", () -> text(review, R.id.tvToolbar).equals("TOPIK I - Test 1 · 6/8"));
        ViewGroup second = answers(review, 2);
        // On question 2, the right first choice is green and the picked second choice is red.
        assertEquals(ContextCompat.getColor(review, R.color.color_green), ((TextView) second.getChildAt(0)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(review, R.color.color_red), ((TextView) second.getChildAt(1)).getCurrentTextColor());
        String explanation = ((TextView) ((View) second.getParent()).findViewById(R.id.tvExplain)).getText().toString();
        assertTrue(explanation, explanation.startsWith("Right answer: ① 과일\nYour answer: ② 날씨"));
        assertTrue(explanation.endsWith("are fruit: 과일."));

        // the tab's history of the exam lists the attempt, which opens its explanation
        list.getChildAt(0).findViewById(R.id.imgHistory).performClick();
        // The history dialog is a list, so its ListView and its count are polled for.
        Wait.until("the history", () -> dialog().getListView() != null && dialog().getListView().getCount() == 1);
        assertTrue(dialog().getListView().getAdapter().getItem(0).toString().contains(" · 6 points · "));
        shadowOf(dialog().getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExplainHskExamActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadedExamIsListedAndOpensAlsoWhenTheServerDoesNotHaveIt() throws Exception {
        // The same exam is stored under id 7 with another title; the replace only matches if the
        // JSON contains "id": 1 with exactly that spacing.
        store(testExam().replace("\"id\": 1", "\"id\": 7").replace("TOPIK I - Test 1", "ĐỀ THI 7"));
        MainActivity host = openTab();
        RecyclerView list = host.findViewById(R.id.rvExam);
        Wait.until("the exams", () -> list.getChildCount() == 2);
        // Row 0 is the server's exam 1, not yet downloaded; row 1 is the stored exam 7, which the
        // server does not list.
        assertEquals("Download", rowText(list, 0, R.id.tvStatus));   // the server's, not downloaded
        assertEquals("Test 7", rowText(list, 1, R.id.tvName));
        assertEquals("Start", rowText(list, 1, R.id.tvStatus));
        list.getChildAt(1).performClick();
        assertEquals(7, shadowOf(host).getNextStartedActivity().getIntExtra(DoExamActivity.EXAM_ID, 0));
    }

    @Test
    public void aHalfDoneExamResumesWhereItStoppedOrStartsOver() throws Exception {
        DoExamActivity first = startExam();
        // Choice 3 on question 1 is the only answer given, so the progress is 1.
        answers(first, 1).getChildAt(2).performClick();
        answers(first, 2);   // on question 2
        // Ninety seconds pass, so the clock goes from 10:00 down to 08:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        opened.remove(0).pause().stop().destroy();   // left: kept as in progress
        // The in-progress record is polled until it shows one answered question.
        Wait.until("kept", () -> db.getHandleHSKAnswer().getDoingExamObservable(1).blockingFirst().getProgress() == 1);

        // The same intent reopens exam 1, which asks whether to resume and names 1 of 3 in its
        // message.
        DoExamActivity again = open(DoExamActivity.class, first.getIntent());
        Wait.until("asked", () -> dialog() != null && message(dialog()).contains("1 of 3"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Resuming returns to question 2 with both the time and the chosen answer kept.
        Wait.until("resumed", () -> text(again, R.id.tvPositionQuestion).equals("2/3"));
        assertEquals("08:30", text(again, R.id.tvTime));
        assertTrue(answers(again, 1).getChildAt(2).isSelected());
        opened.remove(0).pause().stop().destroy();

        // Clears the latest dialog so that the wait below sees only the new prompt.
        ShadowDialog.reset();
        DoExamActivity over = open(DoExamActivity.class, first.getIntent());
        Wait.until("asked", () -> dialog() != null);
        // Declining starts over: the clock is back at 10:00 on question 1, the old answer is gone
        // and no attempt is saved in history.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until("started over", () -> text(over, R.id.tvTime).equals("10:00") && text(over, R.id.tvPositionQuestion).equals("1/3"));
        assertFalse(answers(over, 1).getChildAt(2).isSelected());
        assertTrue(history().isEmpty());
    }

    @Test
    public void whenTheTimeIsUpTheAnswersGivenAreScored() throws Exception {
        StandIn.reset();
        DoExamActivity a = startExam();
        // Only question 3 is answered, and it is right for 2 points.
        answers(a, 3).getChildAt(1).performClick();
        // The full ten minutes run out, so the exam ends without a submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The single answer gives 2 of the 8 points and 1 of 3 right.
        Wait.until("scored", () -> dialog() != null && message(dialog()).equals("2 of 8 points\n1 of 3 right"));
        assertEquals("00:00", text(a, R.id.tvTime));
        Wait.until("kept", () -> history().size() == 1);
        // The attempt's total time is the full 600 seconds, that is, ten minutes.
        assertEquals(600, history().get(0).getTotalTime());
    }
}
