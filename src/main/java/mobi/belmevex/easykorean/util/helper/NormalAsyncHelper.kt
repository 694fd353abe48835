package mobi.belmevex.easykorean.util.helper

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Runs a task on the shared thread pool and hands its result to the main thread, unless the
 * owner has been destroyed by then. onPreExecute (if set) runs on the caller's thread first.
 */
class NormalAsyncHelper(private val lifecycleOwner: LifecycleOwner) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var onPreExecute: (() -> Unit)? = null

    fun setOnPreExecute(onPreExecute: () -> Unit) {
        this.onPreExecute = onPreExecute
    }

    fun <T> execute(background: () -> T, onPostExecute: (T) -> Unit) {
        onPreExecute?.invoke()
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val result = background()
            executeToMain { onPostExecute(result) }
        }
    }

    /** Runs the block on the main thread (from a worker), unless the owner is destroyed. */
    fun executeToMain(block: () -> Unit) {
        mainHandler.post {
            if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        }
    }
}
