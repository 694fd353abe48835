/*
 * Takes the HSKAnswer that newIntent packs as JSON, loads the exam it names from HistoryDatabase
 * off the main thread, and only then builds the pager through show. The adapter field stays null
 * until that load succeeds, so showPosition and showReview return early before then and a tap on
 * the review icon does nothing. A failed load, including an exam row whose data is null, shows a
 * toast and closes the screen. onDestroy disposes the load so a late result cannot reach a
 * destroyed activity.
 */
package mobi.belmevex.easykorean.activity.hsk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.adapter.hsk.HSKQuestionAdapter
import mobi.belmevex.easykorean.base.BaseActivity
import mobi.belmevex.easykorean.database.HistoryDatabase
import mobi.belmevex.easykorean.databinding.ActivityExplainHskExamBinding
import mobi.belmevex.easykorean.model.hsk.HSKAnswer
import mobi.belmevex.easykorean.model.hsk.HSKExam
import mobi.belmevex.easykorean.util.helper.ActivityHelper

/**
 * A finished attempt, question by question: the right choice, the one made, and the explanation.
 * The review list tells which questions were right and opens them.
 */
class ExplainHskExamActivity : BaseActivity() {
    private lateinit var binding: ActivityExplainHskExamBinding
    private lateinit var answer: HSKAnswer
    private var adapter: HSKQuestionAdapter? = null
    /**
     * One IntArray per exam part, indexed by question index within that part; it is filled once in
     * show and read by the review list.
     */
    private lateinit var choices: Array<IntArray>
    /**
     * Null until show runs; it is set before the adapter, so code that gets past the adapter check
     * can use exam!!.
     */
    private var exam: HSKExam? = null
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExplainHskExamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityHelper.applyEdgeToEdgeAndInsets(this, binding.root)
        // Reads back the JSON string that newIntent wrote under the same key.
        answer = Gson().fromJson(intent.getStringExtra(ANSWER), HSKAnswer::class.java)
        binding.imgBack.setOnClickListener { finish() }
        binding.imgReview.setOnClickListener { showReview() }

        // The map runs on the IO thread with the query, because subscribeOn comes after it;
        // throwing there sends the exam to the error callback instead of show.
        disposable = HistoryDatabase(this).handleHSKExam.getOneHSKExamObservable(answer.examId)
            .map { HSKExam.create(it.data ?: throw IllegalStateException("exam ${answer.examId} is not downloaded")) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, {
                // Any load or parse error ends here: the user sees a short toast and is returned
                // to the previous screen.
                Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show()
                finish()
            })
    }

    private fun show(exam: HSKExam) {
        this.exam = exam
        // Title args are the exam name, then the attempt's score and the exam's maximum, both
        // formatted by DoExamActivity.score.
        binding.tvToolbar.text = getString(R.string.exam_explain_title, exam.name,
            DoExamActivity.score(answer.score), DoExamActivity.score(exam.maxScore()))
        // Per part, the answer is asked for that part's skill and question count; for two parts of
        // 10 and 15 questions it is called with 10 and then 15.
        choices = Array(exam.parts.size) { answer.getChoices(exam.parts[it].skill, exam.parts[it].questions.size) }
        // The two-argument callback is an empty lambda here.
        val adapter = HSKQuestionAdapter(this, exam.positions(), choices, true) { _, _ -> }
        this.adapter = adapter
        binding.vpQuestion.adapter = adapter
        // ViewPager does not call onPageSelected for the first page it shows, so show calls
        // showPosition(0) itself after this.
        binding.vpQuestion.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPosition(position)
        })
        showPosition(0)
    }

    private fun showPosition(position: Int) {
        val adapter = adapter ?: return
        val item = adapter.positions[position]
        binding.tvLabelQuestion.text = DoExamActivity.skillName(this, exam!!.parts[item.part].skill)
        // Shows a 1-based position: page 0 of 40 questions gives the arguments 1 and 40.
        binding.tvPositionQuestion.text = getString(R.string.exam_position, position + 1, adapter.count)
    }

    private fun showReview() {
        val adapter = adapter ?: return
        // One entry per pager position, in pager order, as "number.  ✓" or "✗"; a question is
        // right when its stored choice equals question.correct.
        val items = adapter.positions.map { p ->
            (p.number + 1).toString() + ".  " + if (choices[p.part][p.index] == p.question.correct) "✓" else "✗"
        }.toTypedArray()
        val right = adapter.positions.count { choices[it.part][it.index] == it.question.correct }
        // Because entries follow adapter order, the tapped index `which` is also the pager page to
        // jump to.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.exam_right, right, adapter.count))
            .setItems(items) { _, which -> binding.vpQuestion.currentItem = which }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        const val ANSWER = "ANSWER"

        /**
         * Counterpart of the read in onCreate: the whole answer travels as a Gson JSON string.
         */
        fun newIntent(context: Context, answer: HSKAnswer): Intent =
            Intent(context, ExplainHskExamActivity::class.java).putExtra(ANSWER, Gson().toJson(answer))
    }
}
