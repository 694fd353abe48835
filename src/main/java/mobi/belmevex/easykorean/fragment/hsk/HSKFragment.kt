/*
 * Lists exam packages from two sources and lets the user fetch, open or review them. load zips the
 * exams stored in HistoryDatabase with the server's list on the io scheduler and hands the merged
 * list to the adapter on the main thread. An entry's percent is the shared signal: at 100 the
 * entry counts as stored and a tap opens it; below 100 a tap downloads it, raising percent and
 * redrawing its row. Every subscription goes into one CompositeDisposable that onDestroyView
 * clears.
 */
package mobi.belmevex.easykorean.fragment.hsk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.activity.hsk.DoExamActivity
import mobi.belmevex.easykorean.activity.hsk.ExplainHskExamActivity
import mobi.belmevex.easykorean.adapter.hsk.HSKPackageAdapter
import mobi.belmevex.easykorean.database.HistoryDatabase
import mobi.belmevex.easykorean.database.hsk.model.HSKExamDatabase
import mobi.belmevex.easykorean.fragment.BaseFragment
import mobi.belmevex.easykorean.model.hsk.HSKPackage
import mobi.belmevex.easykorean.util.hsk.GetHSKExamHelper

/**
 * The exam tab (page 3 of the main screen): the exams of the exam server, and those already on
 * this device, also without a connection. A tap downloads an exam (its percent shown as it comes)
 * or opens a downloaded one; the history button lists its finished attempts, each of which opens
 * its explanation.
 */
class HSKFragment : BaseFragment() {
    private lateinit var historyDatabase: HistoryDatabase
    private lateinit var adapter: HSKPackageAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var tvEmpty: TextView
    /**
     * clear, unlike dispose, leaves this container usable, so a later view of the same fragment
     * can still add subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Ids of exams whose download is running; a second tap on the same exam is ignored while its
     * id is here.
     */
    private val downloading = mutableSetOf<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hsk, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyDatabase = HistoryDatabase(requireContext())
        adapter = HSKPackageAdapter({ onExamClick(it) }, { showHistory(it) })
        view.findViewById<RecyclerView>(R.id.rvExam)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HSKFragment.adapter
        }
        tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)!!
        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        swipeRefresh.setOnRefreshListener { load() }
        load()
    }

    /** The server's exams, marked when they are on this device, then the downloaded ones it does not list. */
    private fun load() {
        swipeRefresh.isRefreshing = true
        // A failed server call becomes an empty list flagged offline, so zip still delivers the
        // stored exams instead of failing.
        val remote = Observable.fromCallable { GetHSKExamHelper.getPackages() }
            .map { Pair(it, true) }
            .onErrorReturn { Pair(mutableListOf(), false) }
        disposables.add(Observable.zip(historyDatabase.handleHSKExam.getExistHSKMap(), remote) { local, (server, online) ->
            val localIds = local.associateBy { it.id }
            // Server order and server objects are kept, and each one whose id is also stored is
            // set to 100. With server ids 1 and 2 and stored ids 2 and 3, the list is 1, 2 (100),
            // 3 (100).
            val list = server.map { it.apply { if (localIds.containsKey(id)) percent = 100 } }.toMutableList()
            val serverIds = server.map { it.id }.toSet()
            local.filter { it.id !in serverIds }.forEach { list.add(it.apply { percent = 100 }) }
            Pair(list, online)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (list, online) ->
                swipeRefresh.isRefreshing = false
                adapter.packages = list
                // The message depends on whether the server answered, but it shows only when the
                // merged list is empty.
                tvEmpty.setText(if (online) R.string.exam_empty else R.string.no_connection)
                tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                if (!online && list.isNotEmpty()) Toast.makeText(context, R.string.no_connection, Toast.LENGTH_SHORT).show()
            }, {
                swipeRefresh.isRefreshing = false
                Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show()
            }))
    }

    private fun onExamClick(item: HSKPackage) {
        val id = item.id ?: return
        if (item.percent >= 100) {
            startActivity(DoExamActivity.newIntent(requireContext(), id))
            return
        }
        // add returns false when this id is already downloading; doFinally takes the id out again
        // on completion, error or disposal.
        if (!downloading.add(id)) return
        disposables.add(Observable.create<Int> { emitter ->
            val exam = GetHSKExamHelper.downloadExam(id) { emitter.onNext(minOf(it, 99)) }
            // Blocks this io thread until the write is done; a failure here reaches the error
            // branch below, the same as a failed download.
            historyDatabase.handleHSKExam.insertOrUpdateHSK(HSKExamDatabase.create(exam)).blockingFirst()
            emitter.onNext(100)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { downloading.remove(id) }
            .subscribe({ percent ->
                item.percent = percent
                adapter.notifyItemChanged(adapter.packages.indexOf(item))
            }, {
                // Back at 0, the row offers the download again, and the next tap retries because
                // the id has been released.
                item.percent = 0
                adapter.notifyItemChanged(adapter.packages.indexOf(item))
                Toast.makeText(context, R.string.exam_download_failed, Toast.LENGTH_SHORT).show()
            }))
    }

    private fun showHistory(item: HSKPackage) {
        val id = item.id ?: return
        disposables.add(historyDatabase.handleHSKAnswer.getAllHSKHistory(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ attempts ->
                if (!isSafe()) return@subscribe
                if (attempts.isEmpty()) {
                    Toast.makeText(context, R.string.exam_history_empty, Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                // Each attempt becomes one row of date, score, minutes and seconds; a totalTime of
                // 125 gives 2 and 5.
                val rows = attempts.map {
                    getString(R.string.exam_history_item, it.createAt ?: "", DoExamActivity.score(it.score),
                        it.totalTime / 60, it.totalTime % 60)
                }.toTypedArray()
                // Tapping row which opens the attempt at the same index, since the rows were built
                // from attempts in order.
                AlertDialog.Builder(requireContext())
                    .setTitle(item.label)
                    .setItems(rows) { _, which ->
                        startActivity(ExplainHskExamActivity.newIntent(requireContext(), attempts[which]))
                    }
                    .setNegativeButton(R.string.close, null)
                    .show()
            }, {}))
    }

    override fun onDestroyView() {
        // Cleared before super so that no pending load, download or history result touches views
        // that are being destroyed.
        disposables.clear()
        super.onDestroyView()
    }
}
