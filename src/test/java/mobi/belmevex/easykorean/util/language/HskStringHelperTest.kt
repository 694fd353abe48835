package mobi.belmevex.easykorean.util.language

import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text helpers that no screen calls yet: highlighting. */
@RunWith(RobolectricTestRunner::class)
class HskStringHelperTest {

    @Test
    fun theHighlightIsFoundAfterKoreanText() {
        val text = HskStringHelper.highlight("한국 뉴스", "뉴스")
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(3, text.getSpanStart(span))
        assertEquals(5, text.getSpanEnd(span))
    }
}
