/*
 * Checks the listen-and-repeat screen, which receives a source and an HTML string of sentences
 * through its intent. The first entry, before the br, counts as a step of its own: the default
 * string gives three steps, a title and two p sentences. Each step loads its HTML into the WebView
 * with the markup kept and speaks it as plain text through the shadow TextToSpeech. The prev and
 * next buttons are disabled at the two ends. A tip dialog appears only on the first opening.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;

@RunWith(RobolectricTestRunner.class)
public class ListenRepeatActivityTest {
    /**
     * Every controller opened in a test is kept here, so tearDown destroys each one, including the
     * second activity in theTipIsShownOnce.
     */
    private final List<ActivityController<ListenRepeatActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private ListenRepeatActivity open() {
        return open("Title<br><p>첫 문장입니다.</p><p>두 번째 <b>문장</b>입니다.</p>");
    }

    /**
     * The intent carries the same extras the article screen sends: isDifficult, source and
     * sentences.
     */
    private ListenRepeatActivity open(String sentences) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenRepeatActivity.class)
                .putExtra("isDifficult", false).putExtra("source", "KBS")
                .putExtra("sentences", sentences);
        ActivityController<ListenRepeatActivity> controller = Robolectric.buildActivity(ListenRepeatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String count(ListenRepeatActivity activity) {
        return ((TextView) activity.findViewById(R.id.count_tv)).getText().toString();
    }

    @Test
    public void theSentencesAreSteppedThroughAndRead() {
        ListenRepeatActivity activity = open();
        // Three steps come from the title plus two p sentences, and the counter starts at "1 / 3".
        assertEquals("1 / 3", count(activity));
        assertEquals("Source: KBS", ((TextView) activity.findViewById(R.id.source_tv)).getText().toString());
        assertFalse(activity.findViewById(R.id.prev_btn).isEnabled());
        // The test calls the shadow engine's init listener with SUCCESS itself, before any step is
        // taken that should be spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        activity.findViewById(R.id.next_btn).performClick();
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals("3 / 3", count(activity));
        assertFalse(activity.findViewById(R.id.next_btn).isEnabled());
        // The WebView keeps the b markup, while the spoken text at the next assertion has the tags
        // removed.
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("두 번째 <b>문장</b>입니다."));
        assertEquals("두 번째 문장입니다.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Going back from 3 to 2 speaks the first p sentence; step 1 is the title.
        activity.findViewById(R.id.prev_btn).performClick();
        assertEquals("2 / 3", count(activity));
        assertEquals("첫 문장입니다.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void aSentenceWithADollarSignIsShownAsWritten() {
        ListenRepeatActivity activity = open("<p>가격은 5$입니다.</p>");
        // A dollar sign in the sentence must reach the page unchanged.
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("가격은 5$입니다."));
    }

    @Test
    public void theTipIsShownOnce() {
        open();
        assertNotNull(ShadowDialog.getLatestDialog());
        // Clears the latest dialog, so the second open can only pass if it shows no dialog at all;
        // whether the tip was shown is remembered beyond the first activity.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
