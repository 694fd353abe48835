/*
 * Checks two StringHelper methods in an Application with no app code: setClickableSpan places a
 * clickable span on the first match of a word, and stringToHtmlFurigana pairs each run of the text
 * with its reading in {text;reading} form.
 */
package mobi.belmevex.easykorean.util.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The text helpers that no screen calls yet: a clickable word in a text, and furigana for a reading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringHelperTest {

    @Test
    public void theClickableWordIsFoundAfterKoreanText() {
        // The span covers 3 to 5 because the two syllables and the space before the word count one
        // character each.
        SpannableString text = StringHelper.setClickableSpan("한국 뉴스", "뉴스", () -> { });
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(3, text.getSpanStart(span));
        assertEquals(5, text.getSpanEnd(span));
    }

    @Test
    public void aRunAfterASpaceTakesNothingOfTheRunsBefore() {
        // The kanji run takes the kana before the okurigana, the kana run gets an empty reading,
        // and the run after the space carries that space in both text and reading.
        assertEquals("{食;た}{べる;}{ 日本; にほん}", StringHelper.stringToHtmlFurigana("食べる 日本", "たべる にほん"));
        // All-kana text gives empty readings, and the space still stays with the run after it.
        assertEquals("{あい;}{ う;}", StringHelper.stringToHtmlFurigana("あい う", "あい う"));
    }
}
