/*
 * Builds each ViewPager page by hand from an HSKExam.Position, with a TextView for every answer.
 * Pages are added to the container in instantiateItem and removed in destroyItem. The choices
 * array is shared with the caller and indexed by the position's part and index. Taps write into
 * that array, so a page built again later shows the same selection. showChoices recolours all the
 * answers of a page from choices and the explain flag.
 */
package mobi.belmevex.easykorean.adapter.hsk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.PagerAdapter
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.model.hsk.HSKExam
import mobi.belmevex.easykorean.util.language.HskStringHelper

/**
 * One page a question of the exam: its instruction, its text (numbered blanks for {CAU_HOI}) and
 * its choices. choices holds the choice made a question (-1: none), one IntArray a part. While an
 * exam is done a tap on a choice makes it and calls onChoose; in explain mode the right choice is
 * green, a wrong one made red, and the explanation is shown.
 */
class HSKQuestionAdapter(
    private val context: Context,
    val positions: List<HSKExam.Position>,
    private val choices: Array<IntArray>,
    private val explain: Boolean,
    private val onChoose: (HSKExam.Position, Int) -> Unit
) : PagerAdapter() {

    override fun getCount() = positions.size

    /**
     * The page view itself is the key object returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.item_hsk_question, container, false)
        val item = positions[position]
        val question = item.question
        page.findViewById<TextView>(R.id.tvTitle)!!.apply {
            text = html(question.title ?: "")
            visibility = if (question.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        page.findViewById<TextView>(R.id.tvContent)!!.apply {
            val content = question.content ?: ""
            // The helper is given the question number plus one; for example, number 0 passes 1.
            text = html(HskStringHelper.getFuriganaTextFromHtml(content, item.number + 1))
            visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        }
        val answers = HskStringHelper.textContentToArrQuestion(question.answers)
        val lnAnswers = page.findViewById<LinearLayout>(R.id.lnAnswers)!!
        answers.forEachIndexed { index, answer ->
            val tv = LayoutInflater.from(context).inflate(R.layout.item_hsk_answer, lnAnswers, false) as TextView
            tv.text = html(answer)
            // Keeps the layout's default colours in the tag so showChoices can restore them when
            // an answer is no longer highlighted.
            tv.tag = tv.textColors
            lnAnswers.addView(tv)
            if (!explain) tv.setOnClickListener {
                // Stored before recolouring so showChoices reads the new choice; a later tap on
                // another answer overwrites it.
                choices[item.part][item.index] = index
                showChoices(lnAnswers, item)
                onChoose(item, index)
            }
        }
        // Runs once when the page is built, so a page recreated after scrolling away shows the
        // stored choice.
        showChoices(lnAnswers, item)
        if (explain) page.findViewById<TextView>(R.id.tvExplain)!!.apply {
            val chosen = choices[item.part][item.index]
            // A value below 0 means unanswered; getOrElse turns an index past the end of answers
            // into empty text instead of throwing.
            val yours = if (chosen < 0) context.getString(R.string.exam_not_answered) else answers.getOrElse(chosen) { "" }
            text = html(context.getString(R.string.exam_explain_answers, answers.getOrElse(question.correct) { "" }, yours)
                    + (question.explain?.let { "<br><br>$it" } ?: ""))
            visibility = View.VISIBLE
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are not kept; each one is rebuilt from positions and choices when the pager needs
        // it again.
        container.removeView(`object` as View)
    }

    private fun showChoices(lnAnswers: LinearLayout, item: HSKExam.Position) {
        val chosen = choices[item.part][item.index]
        for (i in 0 until lnAnswers.childCount) {
            val tv = lnAnswers.getChildAt(i) as TextView
            val color = when {
                // Order matters: when the chosen answer is the correct one, the green branch wins
                // over red.
                explain && i == item.question.correct -> R.color.color_green
                explain && i == chosen -> R.color.color_red
                !explain && i == chosen -> R.color.colorPrimary
                else -> 0
            }
            // The chosen answer is marked selected in both modes, whatever colour it gets.
            tv.isSelected = i == chosen
            tv.setTypeface(null, if (color != 0) Typeface.BOLD else Typeface.NORMAL)
            // With no highlight, the ColorStateList saved in the tag is restored, which undoes the
            // highlight from an earlier choice.
            if (color != 0) tv.setTextColor(ContextCompat.getColor(context, color))
            else tv.setTextColor(tv.tag as ColorStateList)
        }
    }

    private fun html(text: String) = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
