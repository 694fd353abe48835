/*
 * Runs one exam from local storage: it asks whether to resume an attempt in progress, then shows
 * one question a page with a countdown. The answers live in choices, one array per part, where -1
 * means unanswered. answer() builds the stored attempt from choices, and save() writes it on a
 * single shared thread, reusing rowId, so that every later save updates the same row. The timer
 * counts the seconds used from the clock, stops on pause, and submits when the exam's minutes run
 * out. Submitting scores and keeps the attempt once, sends unsent results, and shows the score
 * with a way into the explanation.
 */
package mobi.belmevex.easykorean.activity.hsk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.adapter.hsk.HSKQuestionAdapter
import mobi.belmevex.easykorean.base.BaseActivity
import mobi.belmevex.easykorean.database.HistoryDatabase
import mobi.belmevex.easykorean.databinding.ActivityDoExamBinding
import mobi.belmevex.easykorean.google.admob.AdsBanner
import mobi.belmevex.easykorean.model.hsk.HSKAnswer
import mobi.belmevex.easykorean.model.hsk.HSKExam
import mobi.belmevex.easykorean.util.app.GlobalHelper
import mobi.belmevex.easykorean.util.helper.ActivityHelper
import mobi.belmevex.easykorean.util.hsk.GetHSKExamHelper

/**
 * Doing a downloaded exam: one question a page, a countdown of the exam's time, the choices kept
 * as an attempt in progress (hsk_answer, doing) whenever the screen is left, so that the next
 * opening can resume it or start over. Submitting (from the review list, or when the time is up)
 * scores the choices, keeps the attempt as finished, sends the exam's unsent results to the exam
 * server and shows the score, from which the explanation opens.
 */
class DoExamActivity : BaseActivity() {
    private lateinit var binding: ActivityDoExamBinding
    private lateinit var historyDatabase: HistoryDatabase
    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())

    private var examId = 0
    private var exam: HSKExam? = null
    /**
     * Indexed by part and then by question; -1 marks a question with no answer.
     */
    private lateinit var choices: Array<IntArray>
    private lateinit var adapter: HSKQuestionAdapter
    /**
     * Seconds used so far. Compared against exam.time times 60.
     */
    private var totalTime = 0L
    private var createAt = ""
    /**
     * Set once at the first submit. It stops any further submit, and the pause/resume timer and
     * save.
     */
    private var finished = false

    /** The row of this attempt in hsk_answer, -1 until first kept; read and written on saveScheduler only. */
    @Volatile
    private var rowId = -1

    /** The clock (SystemClock.uptimeMillis) when the timer last started, and totalTime then. */
    private var tickFrom = 0L
    private var timeBefore = 0L
    private var timing = false

    /** Counts the seconds from the clock, not from the ticks, which may come late. */
    private val ticker = object : Runnable {
        override fun run() {
            // The exam is set in start. Ticks that come before that do nothing and are not posted
            // again.
            val current = exam ?: return
            totalTime = counted(current)
            showTime(current)
            // Time up submits once, and no further tick is posted.
            if (totalTime >= current.time * 60L) {
                Toast.makeText(this@DoExamActivity, R.string.exam_time_up, Toast.LENGTH_SHORT).show()
                submit()
            } else handler.postDelayed(this, 1000 - (SystemClock.uptimeMillis() - tickFrom) % 1000)
        }
    }

    /**
     * Whole seconds since the timer started, added to the seconds used before it, capped at the
     * exam's length. Example: with time 30 the cap is 1800. 125 seconds before plus 4.7 s running
     * gives 129.
     */
    private fun counted(exam: HSKExam) = minOf(timeBefore + (SystemClock.uptimeMillis() - tickFrom) / 1000, exam.time * 60L)

    private fun startTimer() {
        // Any pending tick is removed first, so a repeated start never leaves two tickers running.
        handler.removeCallbacks(ticker)
        timing = true
        timeBefore = totalTime
        tickFrom = SystemClock.uptimeMillis()
        handler.postDelayed(ticker, 1000)
    }

    /** Stops the timer, the seconds run so far counted. */
    private fun stopTimer() {
        handler.removeCallbacks(ticker)
        // Counts only while running, so a second stop adds nothing.
        if (timing) exam?.let { totalTime = counted(it) }
        timing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoExamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityHelper.applyEdgeToEdgeAndInsets(this, binding.root)
        historyDatabase = HistoryDatabase(this)
        // A missing extra gives -1, and the exam lookup for -1 then fails through loadExam's error
        // path.
        examId = intent.getIntExtra(EXAM_ID, -1)

        binding.imgBack.setOnClickListener { onBackPressed() }
        binding.imgReview.setOnClickListener { showReview() }
        binding.imgReport.setOnClickListener { report() }

        if (preferenceHelper.userData == null || !preferenceHelper.userData.isUserPremium()) {
            adsBanner = AdsBanner(this, lifecycle)
            adsBanner.createBanner(binding.adsView, false)
        }
        // The banner is skipped only when the user data exists and says premium.
        loadExam()
    }

    private fun loadExam() {
        val exams = historyDatabase.handleHSKExam
        val answers = historyDatabase.handleHSKAnswer
        disposables.add(exams.getOneHSKExamObservable(examId)
            .map { HSKExam.create(it.data ?: throw IllegalStateException("exam $examId is not downloaded")) }
            .flatMap { exam -> answers.getDoingExamObservable(examId).map { listOf(it) }.defaultIfEmpty(listOf())
                .map { Pair(exam, it.firstOrNull()) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (exam, doing) ->
                if (doing == null) start(exam, null) else askResume(exam, doing)
            }, {
                Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show()
                finish()
            }))
    }

    private fun askResume(exam: HSKExam, doing: HSKAnswer) {
        AlertDialog.Builder(this)
            .setTitle(exam.name)
            .setMessage(getString(R.string.exam_resume, doing.progress, doing.totalQuestion))
            .setCancelable(false)
            .setPositiveButton(R.string.alert_continue) { _, _ -> start(exam, doing) }
            .setNegativeButton(R.string.exam_start_over) { _, _ ->
                disposables.add(historyDatabase.handleHSKAnswer.deleteDoingHSKObservable(examId)
                    .subscribeOn(saveScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ start(exam, null) }, { start(exam, null) }))
            }
            .show()
    }

    /** Starts the exam, from the attempt in progress when there is one. */
    private fun start(exam: HSKExam, doing: HSKAnswer?) {
        this.exam = exam
        choices = Array(exam.parts.size) { p ->
            val size = exam.parts[p].questions.size
            // A resumed part takes its stored choices for the part's skill. Parts with nothing
            // stored start with every question unanswered.
            doing?.getChoices(exam.parts[p].skill, size) ?: IntArray(size) { -1 }
        }
        totalTime = doing?.totalTime ?: 0L
        // A resumed attempt keeps the time it was first started.
        createAt = doing?.createAt ?: SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
        // Runs on the save thread, so the row id is set before the save(true) below is written and
        // that save updates the resumed row.
        if (doing != null) saveScheduler.scheduleDirect { rowId = doing.id }

        adapter = HSKQuestionAdapter(this, exam.positions(), choices, false) { _, _ -> }
        binding.vpQuestion.adapter = adapter
        binding.vpQuestion.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPosition(position)
        })
        // The page of the question last shown. indexOfFirst gives -1 when that question is not
        // found, and maxOf turns it into the first page.
        val resumeAt = doing?.let { d -> adapter.positions.indexOfFirst { it.part == d.indexSkill && it.index == d.indexQuestion } } ?: 0
        binding.vpQuestion.currentItem = maxOf(resumeAt, 0)
        showPosition(binding.vpQuestion.currentItem)
        showTime(exam)
        // The attempt is kept at once, so leaving straight away can still be resumed.
        save(true)
        startTimer()
    }

    private fun showPosition(position: Int) {
        val item = adapter.positions[position]
        binding.tvLabelQuestion.text = skillName(this, exam!!.parts[item.part].skill)
        // Shows the position counted from 1 out of all questions, for example 4 of 40.
        binding.tvPositionQuestion.text = getString(R.string.exam_position, position + 1, adapter.count)
    }

    private fun showTime(exam: HSKExam) {
        // Seconds left, never below zero, shown as minutes and seconds. Example: with time 30 and
        // totalTime 125, 1675 are left and "27:55" is shown.
        val left = maxOf(exam.time * 60L - totalTime, 0L)
        binding.tvTime.text = String.format(Locale.US, "%02d:%02d", left / 60, left % 60)
    }

    /** The attempt as it stands now. */
    private fun answer(doing: Boolean): HSKAnswer {
        val exam = exam!!
        val item = adapter.positions[binding.vpQuestion.currentItem]
        return HSKAnswer(examId = examId, totalTime = totalTime, indexQuestion = item.index, indexSkill = item.part,
            totalQuestion = adapter.count, progress = choices.sumOf { part -> part.count { it >= 0 } },
            createAt = createAt, timeStamp = System.currentTimeMillis(), isDoing = doing).apply {
            exam.parts.forEachIndexed { p, part -> setChoices(part.skill, choices[p]) }
            // Only a finished attempt gets a score.
            if (!doing) score = exam.score(choices)
        }
    }

    /** Keeps the attempt (in progress, or finished) in hsk_answer; saves run one after another. */
    private fun save(doing: Boolean): Observable<HSKAnswer> {
        val answer = answer(doing)
        // defer reads rowId on the save thread when the save runs, not when it is made. A save
        // made before an earlier one has returned therefore still finds that earlier save's row
        // id.
        val saved = Observable.defer {
            answer.id = rowId
            historyDatabase.handleHSKAnswer.insertOrUpdateHSKExam(answer).map {
                rowId = answer.id
                answer
            }
        }.subscribeOn(saveScheduler).cache()
        // An in-progress save runs on its own subscription, outside disposables, so onDestroy does
        // not cancel a save started in onPause.
        if (doing) saved.subscribe({}, {})
        return saved
    }

    private fun showReview() {
        if (exam == null) return
        val items = adapter.positions.map { p ->
            val chosen = choices[p.part][p.index]
            (p.number + 1).toString() + ".  " + if (chosen < 0) "—" else GlobalHelper.answersName.getOrElse(chosen) { "" }
        }.toTypedArray()
        val answered = choices.sumOf { part -> part.count { it >= 0 } }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.exam_answered, answered, adapter.count))
            .setItems(items) { _, which -> binding.vpQuestion.currentItem = which }
            .setPositiveButton(R.string.exam_submit) { _, _ -> submit() }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    private fun submit() {
        // The guard makes a time-up submit and a submit from the review list count only once.
        if (finished || exam == null) return
        finished = true
        // Stopping first counts the last seconds into totalTime before the attempt is built.
        stopTimer()
        val exam = exam!!
        disposables.add(save(false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                sendResults(historyDatabase, examId)
                showResult(exam, answer)
            }, {
                Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show()
            }))
    }

    private fun showResult(exam: HSKExam, answer: HSKAnswer) {
        // Counts the questions whose choice equals the stored correct answer, shown next to the
        // score.
        val right = adapter.positions.count { choices[it.part][it.index] == it.question.correct }
        AlertDialog.Builder(this)
            .setTitle(R.string.exam_result_title)
            .setMessage(getString(R.string.exam_result, score(answer.score), score(exam.maxScore()), right, adapter.count))
            .setCancelable(false)
            .setPositiveButton(R.string.exam_explain) { _, _ ->
                startActivity(ExplainHskExamActivity.newIntent(this, answer))
                finish()
            }
            .setNegativeButton(R.string.close) { _, _ -> finish() }
            .show()
    }

    private fun report() {
        val exam = exam ?: return
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.exam_report, exam.name, binding.vpQuestion.currentItem + 1))
            startActivity(Intent.createChooser(intent, getString(R.string.email_us)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer restarts only for an exam that is loaded and not yet submitted.
        if (exam != null && !finished) startTimer()
    }

    override fun onPause() {
        stopTimer()
        // Leaving the screen keeps the attempt in progress together with the page being shown.
        if (exam != null && !finished) save(true)
        super.onPause()
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXAM_ID = "EXAM_ID"

        /** One thread for every save, so that they reach hsk_answer in the order they were made. */
        private val saveScheduler = Schedulers.from(Executors.newSingleThreadExecutor())

        fun newIntent(context: Context, examId: Int): Intent =
            Intent(context, DoExamActivity::class.java).putExtra(EXAM_ID, examId)

        fun skillName(context: Context, skill: String): String = context.getString(when (skill) {
            HSKExam.SKILL_LISTEN -> R.string.exam_listen
            HSKExam.SKILL_READ -> R.string.exam_read
            else -> R.string.exam_write
        })

        fun score(value: Double): String =
            if (value == Math.floor(value)) value.toLong().toString() else String.format(Locale.US, "%.1f", value)

        /**
         * Sends the exam's finished attempts that the exam server does not have yet (negative ids);
         * each then takes the id the server gave it. What cannot be sent now stays for the next time.
         */
        fun sendResults(historyDatabase: HistoryDatabase, examId: Int) {
            val answers = historyDatabase.handleHSKAnswer
            answers.getHSKLocal(examId)
                .flatMapIterable { it }
                .concatMap { local ->
                    val localId = local.id
                    Observable.fromCallable { GetHSKExamHelper.postResult(local) }
                        .flatMap { serverId -> answers.updateHSKFromServer(localId, local.apply { id = serverId }) }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        }
    }
}
