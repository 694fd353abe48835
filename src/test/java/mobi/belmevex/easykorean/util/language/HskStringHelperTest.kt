/*
 * Checks three HskStringHelper functions in an Application with no app code. setClipboard and
 * getClipboard round-trip through the clipboard service. underline accepts null. highlight finds
 * its word after Korean text and marks it with one foreground color span.
 */
package mobi.belmevex.easykorean.util.language

import android.app.Application
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The text helpers that no screen calls yet: copying, underlining and highlighting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HskStringHelperTest {

    @Test
    fun eachCopyReachesTheClipboard() {
        val context = RuntimeEnvironment.getApplication()
        // The second copy must replace the first, so getClipboard returns the latest text and not
        // the earliest.
        HskStringHelper.setClipboard(context, "사랑")
        assertEquals("사랑", HskStringHelper.getClipboard(context))
        HskStringHelper.setClipboard(context, "학교")
        assertEquals("학교", HskStringHelper.getClipboard(context))
    }

    @Test
    fun noTextUnderlinesNothing() {
        // Null gives empty text with no underline span, rather than an exception.
        val text = HskStringHelper.underline(null)
        assertEquals("", text.toString())
        assertEquals(0, text.getSpans(0, 0, UnderlineSpan::class.java).size)
    }

    @Test
    fun theHighlightIsFoundAfterKoreanText() {
        val text = HskStringHelper.highlight("한국 뉴스", "뉴스")
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // Offsets count UTF-16 characters: two Korean syllables and a space put the word at 3 to
        // 5.
        assertEquals(3, text.getSpanStart(span))
        assertEquals(5, text.getSpanEnd(span))
    }
}
