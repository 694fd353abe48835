package mobi.belmevex.easykorean.util

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Runs a suspending block on the shared thread pool and gives its result to onResult on the
 * main thread while the owner is alive. A failing block is logged and onResult is not called.
 */
class CoroutineHelper(private val lifecycleOwner: LifecycleOwner) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun execute(block: suspend () -> Any?, onResult: (Any?) -> Unit) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            block.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
                result.exceptionOrNull()?.let { Log.e("CoroutineHelper", "block failed", it) }
                if (result.isSuccess) mainHandler.post {
                    if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        onResult(result.getOrNull())
                    }
                }
            })
        }
    }
}
