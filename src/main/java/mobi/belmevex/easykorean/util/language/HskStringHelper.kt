/*
 * Text and formatting helpers for the app's dictionary and quiz screens. Accent- and case-folding
 * through toNormalLowerText drives the matching and highlighting functions. Those functions build
 * SpannableStrings with color spans, and some make runs of Hangul into ClickableSpans that pass
 * the tapped text to a StringCallback. Other helpers format durations and dates, parse HTML quiz
 * content into labelled answers, turn numbered pinyin into tone-marked pinyin, and read or write
 * the system clipboard. Everything lives in the companion object, and the only mutable shared
 * value is lastCopied, which setClipboard writes. Functions that decode HTML first place their
 * spans by offsets in the decoded text, not in the markup.
 */
package mobi.belmevex.easykorean.util.language

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import java.io.ByteArrayOutputStream
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.listener.StringCallback
import mobi.belmevex.easykorean.model.offline_dictionary.Word
import mobi.belmevex.easykorean.util.app.GlobalHelper

/**
 * Members are reached through the class name; an instance carries no state of its own.
 */
class HskStringHelper {
    companion object {
        /**
         * Lowercase letters that containVietnamese looks for after folding its input.
         */
        val VIETNAMESE_CHARACTERS = "àáảãạăắằẳẵặâầấẩẫậđèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵ"

        /**
         * Starts empty and is set by setClipboard only when that call actually writes the
         * clipboard.
         */
        var lastCopied = ""

        /**
         * Lowercases, splits letters into base plus combining marks (NFD), drops the marks and
         * puts the rest back together (NFC, so Hangul syllables stay whole).
         * "Đường" becomes "đuong", because đ has no decomposition.
         */
        fun toNormalLowerText(string: String?): String {
            // A null input gives an empty string rather than throwing.
            if (string == null) return ""
            var str = string.lowercase()
            str = Normalizer.normalize(str, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            str = pattern.matcher(str).replaceAll("")
            return Normalizer.normalize(str, Normalizer.Form.NFC)
        }

        /**
         * Formats epoch milliseconds as day/month/year in the device's default locale and time
         * zone, and returns "" if formatting throws.
         */
        fun timeToDate(time: Long): String {
            val df = SimpleDateFormat("dd/MM/yyyy")
            return try {
                df.format(time)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * The pattern is parsed by the constructor, which is outside the try, so an invalid
         * pattern throws IllegalArgumentException to the caller; only a failure inside format
         * becomes "".
         */
        fun timeToDate(time: Long, pattern: String): String {
            val df = SimpleDateFormat(pattern)
            return try {
                df.format(time)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Uppercases one character at a time and joins the results, so a character whose uppercase
         * form is longer expands, for example ß becoming "SS".
         */
        fun toUpperCase(string: String): String {
            var result = ""
            for (i in string.indices) {
                result += string[i].toString().uppercase()
            }
            return result
        }

        /**
         * Colors only the first place where highlightText occurs, comparing folded copies, so "ha
         * noi" finds "Hà Nội". The offset found in the folded text is reused on fullText as it is.
         * For precomposed Latin letters and Hangul syllables, folding keeps each character one
         * char long.
         */
        fun highlight(
            fullText: String?,
            highlightText: String,
            color: Int = Color.RED,
            stringCallback: StringCallback? = null
        ): SpannableString {
            // A null fullText gives an empty spannable, with no spans.
            fullText?: return SpannableString("")

            // indexOf returns -1 when there is no match, and the range check below then skips
            // styling.
            val startPos = toNormalLowerText(fullText).indexOf(toNormalLowerText(highlightText))
            val endPos = startPos + highlightText.length

            val str = SpannableString(fullText)

            // If fullText is "Hello" and highlightText is "xyz", startPos is -1, so the text comes
            // back with no spans.
            if (startPos in 0..endPos && endPos <= fullText.length) {
                // With a callback, the match can also be tapped. The tap calls execute with an
                // empty string, not with the matched text.
                stringCallback?.let {
                    str.setSpan(object : ClickableSpan() {
                        override fun onClick(textView: View) {
                            it.execute("")
                        }

                        // super sets the link color and an underline, and only the underline is
                        // switched off here.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                str.setSpan(ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return str
        }

        /**
         * By default the span covers the whole text. endIndex's default is computed from fullText,
         * so a null fullText defaults it to 0. Indices outside the text are passed straight to
         * setSpan, which rejects them with an exception.
         */
        fun underline(fullText: String?, startIndex: Int = 0, endIndex: Int = fullText?.length ?: 0): SpannableString {
            fullText?: return SpannableString("")

            val str = SpannableString(fullText)
            str.setSpan(UnderlineSpan(), startIndex, endIndex, 0)
            return str
        }

        /**
         * "hELLO" becomes "Hello", and a single character is just uppercased. Null or empty input
         * returns null.
         */
        fun upperFirstCase(string: String?): String? {
            string?.let {
                if (it.isEmpty()) return null
                val firstChar = string.first()
                return when {
                    string.length == 1 -> firstChar.toString().uppercase()
                    else -> firstChar.toString().uppercase() + string.substring(
                        1,
                        string.length
                    ).lowercase()
                }
            }
            return null
        }

        /**
         * Decodes HTML only when the input contains '&', trims it, and capitalizes the first
         * letter while lowercasing the rest. It then walks the text word by word and adds only
         * color spans, to each word whose folded form equals the folded highlightText.
         */
        fun hightLightClickable(input: String, highlightText: String = "", color: Int): SpannableString {
            var input = upperFirstCase(if(input.contains("&")) HtmlCompat.fromHtml(input.trim(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString() else input.trim()) ?: ""

            val str = SpannableString(input)

            var currentPosition = 0
            var startPosition = 0
            while(currentPosition < input.length && startPosition < input.length) {
                val char = input[currentPosition]
                // A word ends at any single character that is not a word character, '|',
                // apostrophe or hyphen, so "don't" and "well-known" stay whole. \w here is
                // ASCII-only, so every non-ASCII letter also ends a word.
                if (char.toString().matches("^[^\\w|'|\\-]$".toRegex()) || currentPosition == input.lastIndex) {
                    // At the last index the final character is part of the word unless it is a
                    // separator, so currentPosition is moved past it to make the substring include
                    // it. For "Hi you", the last 'u' gives substring(3, 6) = "you".
                    if (currentPosition == input.lastIndex
                        && !input[currentPosition].toString().matches("^[^\\w|^']$".toRegex()))
                        currentPosition++
                    val subInput = input.substring(startPosition, currentPosition)

                    // Adjacent separators produce empty pieces, which are skipped.
                    if(subInput.isNotEmpty() && toNormalLowerText(highlightText) == toNormalLowerText(subInput))
                        str.setSpan(
                            ForegroundColorSpan(color),
                            startPosition, currentPosition,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )

                    // The next word begins just after the separator that ended this one.
                    startPosition = currentPosition + 1
                }
                // After the bump at the last index, currentPosition passes the end and the loop
                // stops.
                currentPosition++
            }
            return str
        }

        /**
         * Makes every maximal run of Hangul characters tappable and passes that run to
         * stringCallback. It then colors the first folded match of highlightText, in the same way
         * as highlight. For "안녕 hi 세계", the clickable ranges are [0,2) and [6,8).
         */
        fun highlightKorean(input: String, stringCallback: StringCallback?, highlightText: String = "", color: Int = Color.RED): SpannableString {
            // Only text containing '&' is decoded as HTML, so spans and callbacks use offsets in
            // the decoded text.
            val sortedInput = if(input.contains("&")) HtmlCompat.fromHtml(input, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() else input
            val str = SpannableString(sortedInput)

            var currentPosition = 0
            while(currentPosition < sortedInput.length) {
                if(!isKorean(sortedInput[currentPosition]))
                {
                    currentPosition++
                    continue
                }

                // startPosition moves to the end of the Hangul run, and endPosition always ends
                // equal to it.
                var startPosition = currentPosition
                var endPosition = startPosition
                while(startPosition < sortedInput.length && isKorean(sortedInput[startPosition])) {
                    startPosition++
                    endPosition = startPosition
                }

                // The run lies inside the text and is at least one character long, so this check
                // holds each time it is reached.
                if(currentPosition in 0..endPosition && endPosition <= sortedInput.length) {
                    val subInput = sortedInput.substring(currentPosition, endPosition)
                    str.setSpan(object : ClickableSpan() {
                            override fun onClick(textView: View) {
                                    stringCallback?.execute(subInput)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                            }
                        }, currentPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Continues from the first character after the run. That character is not Hangul,
                // or it is the end of the text, so the next pass steps over it.
                currentPosition = startPosition
            }

            // The offset is found in the folded text and applied to the decoded text, with the
            // same length rule as highlight.
            val startPos = toNormalLowerText(sortedInput).indexOf(toNormalLowerText(highlightText))
            val endPos = startPos + highlightText.length

            if (startPos in 0..endPos && endPos <= str.length) {
                str.setSpan(ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return str
        }

        /**
         * Uses the same Hangul-run scan as highlightKorean, but always decodes the input with the
         * one-argument Html.fromHtml and adds no color highlight. SpannableString copies the spans
         * already in the decoded Spanned, so styling such as bold is kept.
         */
        fun highlightChineseHtml(htmlString: String, stringCallback: StringCallback?): SpannableString{
            val sortedInput = Html.fromHtml(htmlString)
            val str = SpannableString(sortedInput)

            var currentPosition = 0
            while(currentPosition < sortedInput.length) {
                if(!isKorean(sortedInput[currentPosition]))
                {
                    currentPosition++
                    continue
                }

                var startPosition = currentPosition
                var endPosition = startPosition
                while(startPosition < sortedInput.length && isKorean(sortedInput[startPosition])) {
                    startPosition++
                    endPosition = startPosition
                }

                if(currentPosition in 0..endPosition && endPosition <= sortedInput.length) {
                    // toString drops the styling, so the callback receives plain text.
                    val subInput = sortedInput.subSequence(currentPosition, endPosition).toString()
                    str.setSpan(object : ClickableSpan() {
                            override fun onClick(textView: View) {
                                    stringCallback?.execute(subInput)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                            }
                        }, currentPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                currentPosition = startPosition
            }

            return str
        }

        /**
         * Accepts only ASCII digits, with no length limit. "", null, "-1", "1.5" and full-width
         * digits all give false.
         */
        fun isNumber(str: String?): Boolean {
            if (str != null) {
                if(str.isEmpty()) return false
                for (x in str) {
                    if (x !in '0'..'9') {
                        return false
                    }
                }
                return true
            } else
                return false
        }

        /**
         * Compares after folding, so "Hà Nội" matches "ha noi". Either argument being null gives
         * false.
         */
        fun isMatch(string1: String?, string2: String?): Boolean {
            if (string1 != null && string2 != null)
                return toNormalLowerText(string1) == toNormalLowerText(string2)
            return false
        }

        /**
         * True when string1 matches, after folding, the word's word, hanja or romaja, checked in
         * that order.
         */
        fun isMatch(string1: String?, word: Word?): Boolean {
            if (string1 != null && word != null)
                return isMatch(string1, word.word)
                        || isMatch(string1, word.hanja)
                        || isMatch(string1, word.romaja)
            return false
        }


        /**
         * Returns on the first character found in the Hangul Jamo, Hangul Compatibility Jamo or
         * Hangul Syllables block.
         */
        fun containKorean(str: String): Boolean {
            for (x in str) {
                if (isKorean(x)) {
                    return true
                }
            }
            return false
        }

        /**
         * Folds str with toNormalLowerText first, then looks for any of its characters in
         * VIETNAMESE_CHARACTERS.
         */
        fun containVietnamese(str: String): Boolean{
            val processString = toNormalLowerText(str)
            for(char in processString)
                if(VIETNAMESE_CHARACTERS.contains(char))
                    return true
            return false
        }

        /**
         * Returns each Hangul character as its own one-character string, in order, keeping
         * duplicates and dropping everything else.
         */
        fun toChineseCharacters(str: String): List<String>{
            val list = mutableListOf<String>()
            for (x in str) {
                if (isKorean(x)) {
                    list.add(x.toString())
                }
            }
            return list
        }

        /**
         * Checks only these three Unicode blocks; Hangul Jamo Extended and half-width Hangul forms
         * are not among them.
         */
        private fun isKorean(char: Char): Boolean{
            return Character.UnicodeBlock.of(char) == Character.UnicodeBlock.HANGUL_JAMO
                    || Character.UnicodeBlock.of(char) == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                    || Character.UnicodeBlock.of(char) == Character.UnicodeBlock.HANGUL_SYLLABLES
        }

        /**
         * Counts the double quotes in the text. If the count is even, the quotes stay and only the
         * listed symbols are removed; if it is odd, the quotes are removed too. 'say "hi"' keeps
         * its two quotes, while 'a"b' becomes "ab". The result is trimmed, and null or empty input
         * gives "".
         */
        fun replaceEscapeCharacter(str: String?): String {
            if (!str.isNullOrEmpty()) {
                val p = Pattern.compile("\"")
                val m = p.matcher(str)
                var remainChar = 0
                while (m.find()) {
                    remainChar++
                }
                val regex = if (remainChar % 2 == 0)
                    Regex("[\\[\\]{}/*#$%&'^|_]") else Regex("[\\[\\]\"{}/*#$%&'^|_]")
                return regex.replace(str, "").trim()
            }

            return ""
        }

        fun replaceLtGt(str: String): String{
            // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
            return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
        }

        /**
         * Each nonzero count becomes its number followed by its letter and two spaces, each in its
         * own color, and a zero count adds nothing. For w=3, e=0, k=2 and g=0, the result is "3w
         * 2k  ".
         */
        fun countItemEntry(context: Context, w: Int, e: Int, k: Int, g: Int) : SpannedString {
            val stringW = SpannableString("${if(w == 0) "" else "${w}w  "}")
            val stringE = SpannableString("${if(e == 0) "" else "${e}e  "}")
            val stringK = SpannableString("${if(k == 0) "" else "${k}k  "}")
            val stringG = SpannableString("${if(g == 0) "" else "${g}g  "}")

            val colorGray = ContextCompat.getColor(context, R.color.colorN6)
            val colorN2 = ContextCompat.getColor(context, R.color.colorN2)
            val colorN3 = ContextCompat.getColor(context, R.color.colorN3)
            val colorN4 = ContextCompat.getColor(context, R.color.colorN4)

            stringW.setSpan(ForegroundColorSpan(colorGray), 0, stringW.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringE.setSpan(ForegroundColorSpan(colorN2), 0, stringE.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringK.setSpan(ForegroundColorSpan(colorN3), 0, stringK.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringG.setSpan(ForegroundColorSpan(colorN4), 0, stringG.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // All four pieces are Spanned, so TextUtils.concat returns a SpannedString, which this
            // cast relies on.
            val countItems = TextUtils.concat(stringW, stringE, stringK, stringG) as SpannedString
            return countItems
        }

        /**
         * Fills the did_you_mean resource with iMean and makes the inserted text tappable; a tap
         * passes that text to stringCallback. The first '_' in the filled text is replaced on
         * screen by the sparkles drawable. If there is no '_', indexOf gives -1 and setSpan
         * throws.
         */
        fun didYouMean(context: Context, iMean: String, stringCallback: StringCallback): SpannableString {

            val template = context.getString(R.string.did_you_mean, iMean)
            // Calling getString without format arguments returns the raw resource text, which
            // still contains "%s".
            val word = context.getString(R.string.did_you_mean)

            // Where "%s" sits in the raw text is where iMean starts in the filled text, provided
            // nothing before it expands. For a raw "_ %s?" and iMean "abc", the filled text is "_
            // abc?", startPos is 2 and endPos is 5, so a tap passes "abc".
            val startPos = word.indexOf("%s")
            // endPos leaves out the last character of the filled text, so the span assumes exactly
            // one character follows the inserted word.
            val endPos = template.length - 1

            val string = SpannableString(template)
            string.setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    stringCallback.execute(template.substring(startPos, endPos))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val d = ContextCompat.getDrawable(context, R.drawable.sparkles)!!
            // Sets the drawable's top to -h/2 and its bottom to h/2, which centers it on the line
            // it is drawn against.
            d.setBounds(0, -d.intrinsicHeight / 2, d.intrinsicWidth, d.intrinsicHeight / 2)
            string.setSpan(
                ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                template.indexOf('_'),
                template.indexOf('_') + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            return string
        }

        /**
         * Builds "word /pinyin/" followed by the trimmed hanViet. It shrinks and grays the part
         * between slashes, colors any bracketed part with color_phonetic, and colors the first
         * folded match of highlightText. An empty pinyin returns the bare word with no spans.
         */
        fun addPinyin(
            word: String,
            pinyin: String,
            hanViet: String,
            highlightText: String,
            color: Int,
            color_phonetic: Int,
            isBreakLine: Boolean = false
        ): SpannableString {
            var text = word
            val nghia = hanViet.trim()


            // lengthLine counts only word and pinyin. Under 30, with isBreakLine false, hanViet
            // follows two spaces; otherwise it goes on a new line. A 4-character word with a
            // 10-character pinyin gives 14, so hanViet stays on the same line.
            val maxLengthPerLine = 30

            val lengthLine = word.length + pinyin.length

            if(pinyin.isEmpty()) {
                if (nghia.isNotEmpty()) {
                    text += (if(lengthLine < maxLengthPerLine && !isBreakLine) "  " else "\n") + " $nghia"
                }
            } else {
                // The separator is followed by a space, so the same-line form has three spaces
                // before hanViet, and the new-line form starts that line with a space.
                text =
                    if(nghia.isEmpty()) "$word /$pinyin/"
                    else "$word /$pinyin/${if(lengthLine < maxLengthPerLine && !isBreakLine) "  " else "\n"} $nghia"
            }

            if(pinyin.isEmpty())
                return SpannableString(word)

            val tempString = toNormalLowerText(text)

            val str = SpannableString(text)

            val startPos = tempString.indexOf(toNormalLowerText(highlightText))
            val endPos = startPos + highlightText.length

            // The span runs from the first '/' through the last one. A '/' inside hanViet
            // therefore widens the range into it.
            if(text.contains('/')) {
                val start = text.indexOf("/")
                val end = text.lastIndexOf("/") + 1
                if (start in 0 until end && end <= str.length) {
                    str.setSpan(RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    str.setSpan(ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // Brackets are searched for in the whole text, word included, and 「」 is tried only
            // when there is no '['. If ']' is missing, end is 0 and the range check skips styling.
            if(text.contains('[')) {
                val start = text.indexOf("[")
                val end = text.lastIndexOf("]") + 1
                if (start in 0 until end && end <= str.length) {
                    str.setSpan(RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    str.setSpan(ForegroundColorSpan(color_phonetic), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else if(text.contains("「") && text.contains("」")) {
                val start = text.indexOf("「")
                val end = text.lastIndexOf("」") + 1
                if (start in 0 until end && end <= str.length) {
                    str.setSpan(RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    str.setSpan(ForegroundColorSpan(color_phonetic), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            if(startPos in 0..endPos && endPos <= str.length) {
                str.setSpan(ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return str
        }

        fun isValidEmail(email: String?): Boolean {
            return email?.let {
                val regex = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                        "[a-zA-Z0-9_+&*-]+)*@" +
                        "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                        "A-Z]{2,7}$"

                val matcher = Pattern.compile(regex).matcher(it)
                return matcher.matches()
            } ?: false
        }

        /**
         * Compact mode separates block elements and list items with single line breaks. This
         * two-argument Html.fromHtml overload exists from API 24.
         */
        @Suppress("DEPRECATION")
        fun formatSpannd(text: String): Spanned {
            return Html.fromHtml(
                text,
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_MODE_COMPACT
            )
        }

        /**
         * Keeps Hangul characters, turns each ';' into "; ", and drops everything else, spaces
         * included. "사과 (apple); 배" becomes "사과; 배".
         */
        fun removeNotChineseChars(text: String): String {
            var rs = ""
            for (x in text) {
                if (isKorean(x)){
                    rs += x
                } else if(x == ';') {
                    rs += "; "
                }
            }
            return rs
        }

        // Turns numbered pinyin (e.g. "ma3") into pinyin with tone marks
        fun convertQueryPinyin(input: String): String {
            // Matches one to three vowels, an optional n, g and r in that order, then a digit from
            // 0 to 5. Apart from Ü, only lowercase vowels match.
            val matcher = Pattern.compile("([aeiouüvÜ]{1,3})(n?g?r?)([0-5])").matcher(input)
            var result = input

            while (matcher.find()) {
                val whole: String = matcher.group()
                var vowels: String = matcher.group(1)
                val endConsonant: String = matcher.group(2)
                // Group 3 is never optional. Tone 5 becomes 0 and, like 0, leaves the vowels
                // without a mark.
                val tone = (matcher.group(3) ?: "0").toInt() % 5

                vowels = vowels
                    .replace("v", "ü")
                    .replace("V", "Ü")
                // The mark goes on the first vowel when that vowel is a, e or o, or when there is
                // only one vowel; otherwise it goes on the second. "gui4" marks the i, and "hao3"
                // marks the a.
                val treatIndex = if (vowels.length > 1 && !"aeoAEO".contains(vowels.first())) 1 else 0

                if (tone != 0) {
                    // Takes entry tone-1 from GlobalHelper.pinyinToneMarks for the chosen vowel.
                    // The !! throws if the vowel has no entry.
                    vowels =
                        vowels.substring(0, treatIndex) + GlobalHelper.pinyinToneMarks[vowels[treatIndex].toString()]!![tone - 1] + vowels.substring(
                            treatIndex + 1
                        )
                }

                // replace swaps every copy of the matched syllable in result. So "ma3ma3" is fully
                // converted on the first find, and later finds of the same text change nothing.
                result = result.replace(whole, vowels + endConsonant)
            }

            return result
        }

        fun imageToBase64(bitmap: Bitmap): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Compresses to JPEG at quality 60, which drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()

            // Base64.DEFAULT inserts line breaks into the output.
            return Base64.encodeToString(byteArray, Base64.DEFAULT)
        }

        fun dpToPixels(context: Context, dp: Int): Int{
            // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.625
            // gives 26.75, which becomes 26.
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Splits the milliseconds into days, hours, minutes and seconds by integer division, then
         * shows only the two largest units. Units that are zero are left out. 3,725,000 ms gives
         * "1h 2m ", or "1:2:" without labels, and 90,061,000 ms gives "1d 1h ". Under one second
         * gives "".
         */
        fun milliesToPecificTime(time: Long, hasTimeLabel: Boolean = true): String {
            val day = time / (60 * 60 * 1000 * 24)
            val hour =
                (time - day * (60 * 60 * 1000 * 24)) / (60 * 60 * 1000)
            val minute =
                (time - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000)) / (60 * 1000)
            val second =
                (time - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000
            val labelDay = if(hasTimeLabel) "d " else ":"
            val labelHour = if(hasTimeLabel) "h " else ":"
            val labelMinute = if(hasTimeLabel) "m " else ":"
            val labelSecond = if(hasTimeLabel) "s" else ""
            val dayString = if (day >= 1) day.toString() + labelDay else ""
            val hourString = if (hour >= 1) hour.toString() + labelHour else ""
            val minuteString = if (minute >= 1) minute.toString() + labelMinute else ""
            val secondString = if (second >= 1) second.toString() + labelSecond else ""
            return when {
                day == 0L -> when {
                    hour == 0L -> minuteString + secondString
                    else -> hourString + minuteString
                }
                else -> dayString + hourString
            }
        }

        @SuppressLint("DefaultLocale")
        fun milliesToMinuteAndSeconds(time: Long): String {
            val minute =
                (time) / (60 * 1000)
            val second =
                (time - minute * (60 * 1000)) / 1000
            val minuteString = if (minute < 10) "0$minute" else if (minute == 0L) "" else minute.toString()
            val secondString = if (second in 0..9) "0$second" else second.toString()
            return "$minuteString : $secondString"
        }

        /**
         * Formats the time with hours and minutes before the date, in the default locale and time
         * zone.
         */
        fun miliesToDateFormat(time: Long): String {
            return try {
                val sdf = SimpleDateFormat("HH:mm dd/MM/yyyy")
                sdf.format(Date(time))
            } catch (exception: ParseException) {
                ""
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun secondToTimeAgo(context: Context, second: Long): String{
            val difference = (System.currentTimeMillis() / 1000) - second

            if(difference < 30)
                return context.getString(R.string.just_now)

            if(difference < 60)
                return  context.getString(R.string.second_ago, difference)

            if(difference < 3600)
                return context.getString(R.string.minute_ago, difference / 60)

            if(difference < 86400)
                return context.getString(R.string.hour_ago, difference / 3600)

            if(difference < 2592000)
                return context.getString(R.string.day_ago, difference / 86400)

            return SimpleDateFormat("dd/MM/yyyy - HH:mm").format(Date(second * 1000))

        }

        /**
         * Returns the first clip item's text, trimmed. No clip, no items, or any exception while
         * reading gives "".
         */
        fun getClipboard(context: Context): String {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                if(clipboard.hasPrimaryClip() && clipboard.primaryClip != null &&
                    clipboard.primaryClip!!.itemCount > 0) {
                    return clipboard.primaryClip!!.getItemAt(0).text.toString().trim()
                }
            } catch (e: Exception) {
                // Fall back to an empty string
            }

            return ""
        }

        fun setClipboard(context: Context, clipText: String) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip's label is the app name.
            val clip = ClipData.newPlainText(context.getString(R.string.app_name), clipText)

            // The write is skipped only when the clipboard already holds clipText. lastCopied is
            // then updated to clipText.
            if(clipText != getClipboard(context)) {
                clipboard.setPrimaryClip(clip)
                lastCopied = clipText
            }
        }

        // Collapses empty lines and strips a leading or trailing <br>
        fun formatTextHtml(text: String): String{
            var result = text
            // Each pass turns "<div><br></div>" into "<br>", which can create new "<br><br>"
            // pairs; the next loop collapses those. "<br><br><br>" becomes "<br>".
            while (result.contains("<div><br></div>")) {
                result = result.replace("<div><br></div>", "<br>")
            }

            while (result.contains("<br><br>")) {
                result = result.replace("<br><br>", "<br>")
            }

            try {
                // A text that is exactly "<br>" is not cut here; the check below then returns ""
                // for it.
                if (result.length > 4) {
                    val checkEnter = result.substring(result.length - 4, result.length)
                    if (checkEnter == "<br>") {
                        result = result.substring(0, result.length - 4)
                    }
                }

                if (result.indexOf("<br>") == 0) {
                    // Only one leading "<br>" is removed, and after the collapse loops there is at
                    // most one.
                    return result.substring(4, result.length)
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            return result
        }

        fun prettyString(str: String): String{
            // Besides trimming, this deletes every carriage return, including those inside the
            // text, so "a\r\nb" becomes "a\nb".
            var returnedString = str.trim().replace("\r", "")

            while (returnedString.indexOf("\n") == 0) {
                returnedString = returnedString.removeRange(0, 1)
            }

            while (returnedString.isNotEmpty() &&
                returnedString.indexOf("\n") == returnedString.length - 1) {
                returnedString = returnedString.removeRange(
                    returnedString.length - 1,
                    returnedString.length
                )
            }

            return returnedString
        }

        /**
         * Gives each "<li…>…</li>" the next label from GlobalHelper.answersName and joins the
         * results. If there are no items, the whole HTML is used instead. The text is then cleaned
         * and split back into one string per label, each running from its label up to the next
         * one.
         */
        fun textContentToArrQuestion(str: String): ArrayList<String> {
            val regex = Pattern.compile("(<li)(.*?)(>)(.*?)(</li>)");
            val matcher = regex.matcher(str)

            var value = ""

            var counter = 0
            while (matcher.find()) {
                val target = matcher.group()
                counter++
                value += target.replace("(<li)(.*?)(>)".toRegex(), GlobalHelper.answersName[counter - 1] + " ")
                    .replace("</li>", "")
            }

            // When no list item is found, the raw HTML goes through getFuriganaTextFromHtml twice;
            // otherwise the joined items go through it once.
            value = value.ifEmpty { getFuriganaTextFromHtml(str)}.run { getFuriganaTextFromHtml(this)}

            // Newlines are removed so that '.' in the patterns below, which does not match line
            // breaks, can span the whole text.
            var newValue = value.replace("\n", "").replace("\r", "")
            val answers = arrayListOf<String>()
            GlobalHelper.answersName.forEachIndexed { index, name ->
                val r = Pattern.compile("${name}(.*)${GlobalHelper.answersName.getOrElse(index + 1){""}}(.*)${GlobalHelper.answersName.getOrElse(index + 2){""}}")
                val m = r.matcher(newValue)
                if (m.find( )) {
                    val result = "$name${m.group(1)}"
                    // The extracted answer is removed from newValue so that later labels cannot
                    // match inside it.
                    newValue = newValue.replace(result, "")
                    answers.add(result)
                } else {
                    // Runs when the pattern with the following two labels fails. It takes
                    // everything from this label to the last occurrence of the next label, drops
                    // that next label's text, and trims the result.
                    val r2 = Pattern.compile("${name}.*${GlobalHelper.answersName.getOrElse(index + 1){""}}")
                    val m2 = r2.matcher(newValue)
                    if (m2.find( )) {
                        val result = m2.group()
                        answers.add(result.replace(GlobalHelper.answersName.getOrElse(index + 1){""}, "").trim())
                    } else {
                        // The last fallback takes everything from the label to the end of the
                        // text. Its return then ends the whole function, because forEachIndexed is
                        // inline, so later labels are never tried. A label that is not found at
                        // all returns here without adding anything.
                        val r3 = Pattern.compile("${name}.*")
                        val m3 = r3.matcher(newValue)
                        if (m3.find( )) {
                            val result = m3.group()
                            answers.add(result.replace(GlobalHelper.answersName.getOrElse(index + 1){""}, "").trim())
                        }
                        return answers
                    }
                }
            }
            return answers
        }

        /**
         * Strips HTML to text while keeping ruby, rt, br and the inserted bold tags. Those tags
         * are swapped for bracket tokens that survive HtmlCompat.fromHtml, then turned back into
         * tags. Before that, <rp> elements are removed, runs of braces are collapsed to one, and
         * '|' becomes ';'. The result goes through prettyString.
         */
        fun getFuriganaTextFromHtml(text: String, startIndexQuest: Int = 1): String {
            var startIndex = startIndexQuest
            return prettyString(
                text
                    .replace("<rp(.*?)>(.*?)</rp>".toRegex(), "")
                    .replace("\\{{2,}".toRegex(), "{")
                    .replace("\\}{2,}".toRegex(), "}")
                    .replace("|", ";")
                    .run {
                        var clone = this

                        // Each {CAU_HOI} becomes a bold numbered blank, counting up from
                        // startIndexQuest. With the default of 1, the first one gives "<b>[1]
                        // _______</b>". Up to two whitespace characters right after the
                        // placeholder are consumed. &nbsp; is only replaced while placeholders
                        // remain.
                        while (clone.contains("{CAU_HOI}")) {
                            clone =
                                clone.replace("&nbsp;", " ")
                                .replaceFirst(
                                    "\\{CAU_HOI\\}(\\s{2,}?)?".toRegex(),
                                    "[__b][${startIndex++}] _______[/__b]"
                                )
                        }

                        // The whole opening tag is replaced, so attributes on ruby, rt and br are
                        // dropped.
                        clone.replace("(<ruby)(.*?)(>)".toRegex(), "[__ruby]")
                            .replace("</ruby>", "[/__ruby]")
                            .replace("(<rt)(.*?)(>)".toRegex(), "[__rt]")
                            .replace("</rt>", "[/__rt]")
                            .replace("(<br)(.*?)(>)".toRegex(), "[__br]")
                            .run {
                                // fromHtml also decodes entities and removes all other tags; the
                                // bracket tokens pass through as plain text.
                                HtmlCompat.fromHtml(
                                    this, HtmlCompat.FROM_HTML_MODE_LEGACY
                                ).toString()
                            }.replace("[__rt][/__rt]", "")
                            .replace("[__ruby][/__ruby]", "")
                            .replace("[__ruby]", "<ruby>")
                            .replace("[/__ruby]", "</ruby>")
                            .replace("[__rt]", "<rt>")
                            .replace("[/__rt]", "</rt>")
                            .replace("[__br]", "<br>")
                            .replace("[__b]", "<b>")
                            .replace("[/__b]", "</b>")
                    }
            )
        }

        /**
         * Decodes HTML to text and removes newlines without adding spaces, so lines run together.
         * It then trims, collapses each run of two or more whitespace characters to one space, and
         * splits on single spaces. "<b>a</b>  b c" gives [a, b, c], and empty input gives one
         * empty string.
         */
        fun convertToOrderHSKList(str: String): ArrayList<String>{
            return HtmlCompat.fromHtml(
                str, HtmlCompat.FROM_HTML_MODE_LEGACY
            ).toString().replace("\n", "").replace("\r", "")
                .trim()
                .replace("\\s{2,}".toRegex(),
                    " "
                ).split(" ").toCollection(ArrayList())
        }

        fun escapeStringToQuery(str: String): String{
            // Lowercases, turns hyphens into spaces, and doubles single quotes for an SQL string
            // literal: "Rock'n-roll" becomes "rock''n roll".
            return str.lowercase().replace("-", " ").replace("'", "''")
        }

        fun getColorHexa(context: Context, @ColorRes color: Int): String{
            // Masking with 0xFFFFFF drops alpha, and the value is printed as six lowercase hex
            // digits: opaque red gives "#ff0000".
            return format("#%06x", 0xFFFFFF and ContextCompat.getColor(context, color))
        }

        /**
         * Works like hightLightClickable, but on decoded HTML, keeping that HTML's spans, and it
         * trims each word before comparing. The callback is not used. Here a hyphen ends a word,
         * while '|' and apostrophes do not.
         */
        fun highLightClickableHtml(htmlString: String, stringCallback: StringCallback?, highlightText: String, color: Int): SpannableString{
            val normalText = toNormalLowerText(highlightText)
            val sortedInput = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val sortedString = sortedInput.toString()
            val str = SpannableString(sortedInput)

            var currentPosition = 0
            var startPosition = 0
            while(currentPosition < sortedString.length && startPosition < sortedString.length) {
                val char = sortedString[currentPosition]
                if (char.toString().matches("^[^\\w|']$".toRegex()) || currentPosition == sortedString.lastIndex) {
                    // On the last character the end moves past it unless it is a separator, so the
                    // final word includes its last letter.
                    if (currentPosition == sortedString.lastIndex
                        && !sortedString[currentPosition].toString().matches("^[^\\w|^']$".toRegex()))
                        currentPosition++
                    val subInput = sortedString.substring(startPosition, currentPosition)
                    val trimedText = subInput.trim()

                    if(trimedText.isNotEmpty()){
                        val span = str.getSpans(startPosition, currentPosition, UnderlineSpan::class.java)

                        if(toNormalLowerText(trimedText) == normalText)
                            str.setSpan(
                                ForegroundColorSpan(color),
                                startPosition, currentPosition,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                    }
                    // The next word starts after the separator.
                    startPosition = currentPosition + 1
                }
                currentPosition++
            }

            return str
        }

        /**
         * Cleans the query with matchWordPrettyStr, and empty after cleaning gives false. Returns
         * true on the first word whose cleaned text contains the query, provided both or neither
         * contain a space, or whose cleaned short meaning contains it. The space test uses the raw
         * query and the raw word.
         */
        fun matchWord(query: String, words: List<Word>): Boolean{
            val isContainSpace = query.contains(" ")
            val watchWord = matchWordPrettyStr(query)
            if(watchWord.isEmpty()) return false
            words.forEach {
                if(matchWordPrettyStr(it.word).contains(watchWord) &&
                    ((isContainSpace && it.word.contains(" ")) ||
                            (!isContainSpace && !it.word.contains(" "))))
                    return true
                else if(matchWordPrettyStr(it.getShortMean()).contains(watchWord))
                    return true
            }
            return false
        }

        /**
         * Folds, trims, and collapses runs of whitespace to one space. It then removes a single
         * leading character that is not an ASCII letter, digit, underscore, '*' or '?'.
         */
        private fun matchWordPrettyStr(text: String): String{
            return toNormalLowerText(text)
                .trim()
                .replace("\\s{2,}".toRegex(), " ")
                .replace("^[^\\w*?]".toRegex(), "")
        }

        /**
         * Removes parenthesised parts, shortest match and without nesting. It then deletes,
         * wherever they occur, the space-separated tokens of the original str that
         * containVietnamese accepts. Finally it deletes runs of two or more whitespace characters
         * outright, without leaving a space, and removes any literal "()".
         */
        fun removeAllVietnamese(str: String?): String{
            if(str.isNullOrEmpty()) return ""
            var trimmedString = str.replace("(\\(.*?\\))".toRegex(), "")
            val strings = arrayListOf<String>()
            strings.addAll(str.split(" "))
            strings.forEach {
                if(it.isNotEmpty() && containVietnamese(it))
                    trimmedString = trimmedString.replace(it, "")
            }

            return trimmedString
                .replace("\\s{2,}".toRegex(), "")
                .replace("()", "")
        }

        fun convertOfflinePathByUrl(url: String): String {
            return url.replace("http://", "")
                .replace("https://", "")
                .replace("/", "_")
        }

        /**
         * Accepts whatever toInt parses, including a sign. "-12" is true, while "3000000000" is
         * false because it is outside the Int range.
         */
        fun isNumberCatch(str: String): Boolean {
            return try {
                str.toInt()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        fun format(format: String, vararg args: Any?): String {
            // Locale.US keeps digits and separators the same whatever the device locale;
            // getColorHexa relies on this.
            return String.format(Locale.US, format, *args)
        }
    }
}
