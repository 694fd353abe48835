package mobi.belmevex.easykorean.base

import io.reactivex.Observable
import io.reactivex.Single

/** Wraps blocking work (database, network) in Rx sources; errors go to onError. */
interface BaseReactiveFunction {

    /** Emits the task's result (nothing when it is null) and completes. */
    fun <T> createObservable(task: () -> T): Observable<T> = Observable.create { emitter ->
        try {
            task()?.let { emitter.onNext(it) }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    /** Emits the task's result; a null result is an error (NoSuchElementException). */
    fun <T> createSingle(task: () -> T): Single<T> = Single.create { emitter ->
        try {
            val result = task()
            if (result == null) emitter.tryOnError(NoSuchElementException()) else emitter.onSuccess(result)
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
