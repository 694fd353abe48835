/*
 * Highlights stored tag words inside an HTML string by wrapping their letters in color-named
 * elements. convertTag first turns every markup tag into a numbered placeholder through
 * compressTagList, which stores each tag's inner text in a list whose position equals the
 * placeholder number. It then searches the placeholder text for each tag name and wraps the
 * matched letters. It recompresses the new elements and finally expands every placeholder back
 * from the list. The running index must be passed through each compressTagList call so that
 * numbers stay unique and match list positions.
 */
package mobi.belmevex.easykorean.util.news

import androidx.core.text.HtmlCompat
import java.util.regex.Pattern
import mobi.belmevex.easykorean.database.WordReviewDB

class TagColorHelper {

  companion object {

    /**
     * Indexed by the color number from the database, so a colorIdx from 0 to 6 picks the element
     * name of the wrapping tags.
     */
    private val classTags = arrayOf(
      "red",
      "orange",
      "yellow",
      "green",
      "blue",
      "purple",
      "gray"
    )

    fun convertTag(orgHtml: String): String {
      val tagsList = arrayListOf<String>()
      // Pairs of tag name and color index; the loop below dereferences it with !!.
      val tagColors = WordReviewDB.fetchTagColors()
      var index = 0
      var inputHtml = ""

      compressTagList(orgHtml, tagsList, index) { newIndex, newHtml ->
        index = newIndex
        inputHtml = newHtml
      }

      // Visible text with punctuation removed, used only as a quick check before the regex search
      // over the placeholder text.
      val text = HtmlCompat.fromHtml(orgHtml, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        .replace(Regex("[\\!\\.\\{\\}\\|\\/,\\*\\?\\^@#\$\\(\\)\\-=\\[\\]\\\\_<>\"\\']"), "")

      for ((tagName, colorIdx) in tagColors!!) {
        val tagNameTrimmed = tagName
          .replace(Regex("[\\!\\.\\{\\}\\|\\/,\\*\\?\\^@#\$\\(\\)\\-=\\[\\]\\\\_<>\"\\']"), "")
          .replace(Regex("\\d"), "").trim()
        if (text.contains(tagNameTrimmed, ignoreCase = true)) {
          var appendedRegex = ""

          // Each character may be separated by compressed tag placeholders or whitespace
          tagNameTrimmed.split("").forEach { part ->
            if (part.isNotEmpty()) {
              if (appendedRegex.isNotEmpty()) {
                // Between letters, allow any lazy run of placeholder characters or whitespace, so
                // a word split by markup still matches; "ab" becomes "(a)(([<\[\d\]>]|\s)*?)(b)",
                // each letter quoted so that one such as "+" matches itself.
                appendedRegex += "(([<\\[\\d\\]>]|\\s)*?)"
              }
              appendedRegex += "(${Pattern.quote(part)})"
            }
          }

          val pattern = Pattern.compile(appendedRegex, Pattern.CASE_INSENSITIVE)
          val matcher = pattern.matcher(inputHtml)

          while (matcher.find()) {
            val result = matcher.group()
            var temp = result
            var replaced = ""
            tagNameTrimmed.split("").forEach { part ->
              if (part.isNotEmpty()) {
                // Each distinct letter is wrapped once, because the regex replace already covers
                // all its occurrences in the match.
                if (!replaced.contains(part, ignoreCase = true)) {
                  val re = Regex("(?i)(${Pattern.quote(part)})")
                  // With colorIdx 2 and letter "a", "a" becomes "<{2}>a</{2}>" here and then
                  // "<yellow>a</yellow>" below, where the lazy group also captures the slash of
                  // the closing tag.
                  temp = re.replace(temp, "<{${colorIdx}}>$1</{${colorIdx}}>")
                  replaced += part
                }
              }
            }

            temp = temp.replace("<(.*?)\\{(\\d+)\\}>".toRegex(), "<$1${classTags[colorIdx]}>")
            inputHtml = inputHtml.replace(result, temp)
            // The new color elements also become placeholders, numbered from the current index, so
            // later tag names cannot match inside them.
            compressTagList(inputHtml, tagsList, index) { newIndex, newHtml ->
              index = newIndex
              inputHtml = newHtml
            }
            // A match with no markup characters between its letters ends the search for this tag
            // name.
            if (!"[<>\\[\\]]".toRegex().containsMatchIn(result)) break
          }
        }
      }
      val indexPattern = Pattern.compile("<\\[(\\d+)\\]>")
      val indexMatcher = indexPattern.matcher(inputHtml)

      while (indexMatcher.find()) {
        val arrayIndex = try {
          indexMatcher.group(1).toInt()
        } catch (e: NumberFormatException) {
          continue
        }
        // Placeholder n is restored from tagsList[n], which holds the original tag content.
        inputHtml = inputHtml.replace("<[$arrayIndex]>", "<${tagsList[arrayIndex]}>")
      }
      return inputHtml
    }

    // Replaces every tag with an indexed placeholder "<[n]>" and stores the tag content in tagsList
    fun compressTagList(
      text: String,
      tagsList: MutableList<String>,
      i: Int,
      onResult: (newIndex: Int, newHtml: String) -> Unit,
    ) {
      var idx = i
      var result = text

      // The lookahead skips existing placeholders, so a string that is already compressed only
      // gains numbers for new tags.
      val tagPattern = Pattern.compile("<((?!\\[\\d+\\]).*?)>")
      val matcher = tagPattern.matcher(text)

      while (matcher.find()) {
        val tag = matcher.group(1)
        tagsList.add(tag)
        val replacement = matcher.group()
        result = result.replaceFirst(replacement, "<[${idx}]>")
        idx++
      }
      onResult(idx, result)
    }
  }
}
