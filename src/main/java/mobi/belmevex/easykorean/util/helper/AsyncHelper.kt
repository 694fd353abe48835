package mobi.belmevex.easykorean.util.helper

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Runs a task on the shared thread pool; onResult gets its result on the main thread while the
 * owner is alive. With onlyLatest, the result of a task is dropped when a newer one was started.
 */
class AsyncHelper<T>(
    private val lifecycleOwner: LifecycleOwner,
    private val onlyLatest: Boolean,
    private val onResult: (T) -> Unit
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var generation = 0

    fun execute(task: () -> T) {
        val current = ++generation
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val result = task()
            mainHandler.post {
                if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@post
                if (onlyLatest && current != generation) return@post
                onResult(result)
            }
        }
    }
}
