/*
 * Checks GetGoogleTranslateHelper.getTransWithWord under Robolectric with the bare application as
 * context. A whole known Korean word gives one string of meaning fields, while its leading
 * syllable or an unknown word gives an empty string rather than null.
 */
package mobi.belmevex.easykorean.util.word;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.belmevex.easykorean.testing.StandIn;

/** A word's meaning for the word lists, from the stand-in server's online dictionary. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetGoogleTranslateHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlyTheWordItselfGivesAMeaning() {
        // Called before any lookup so that each getTransWithWord call below runs against what it
        // sets up. The expected value joins three fields with underscores.
        StandIn.server();
        assertEquals("학생_student, pupil_haksaeng", GetGoogleTranslateHelper.getTransWithWord(context, "ko", "en", "학생"));
        assertEquals("", GetGoogleTranslateHelper.getTransWithWord(context, "ko", "en", "학"));   // only longer words start so
        assertEquals("", GetGoogleTranslateHelper.getTransWithWord(context, "ko", "en", "없는말"));
    }
}
