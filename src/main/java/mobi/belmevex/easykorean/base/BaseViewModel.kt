package mobi.belmevex.easykorean.base

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mobi.belmevex.easykorean.util.app.PreferenceHelper

/**
 * View models run their work on Rx's io threads and get the results on the main thread. Every
 * subscription is kept until clearDisposable() (or onCleared) drops it.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application), BaseReactiveFunction {
    private val compositeDisposable = CompositeDisposable()
    private val preferenceHelper = PreferenceHelper(application.applicationContext, "eup.mobi.korean_news")

    val context: Context
        get() = getApplication<Application>().applicationContext

    fun getPref(): PreferenceHelper = preferenceHelper

    fun <T> applyScheduler(source: Observable<T>, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) {
        compositeDisposable.add(
            source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
        )
    }

    fun <T> applyScheduler(source: Single<T>, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) {
        compositeDisposable.add(
            source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
        )
    }

    /** Stops delivering the results of every request made so far. */
    fun clearDisposable() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * The owner's (Activity's or Fragment's) instance of the view model, made on first use
         * with the owner's Application (not the factory singleton's, which keeps the first one).
         */
        fun <T : ViewModel> newInstanceSuper(owner: ViewModelStoreOwner, clazz: Class<T>): T {
            val application = when (owner) {
                is Activity -> owner.application
                is Fragment -> owner.requireActivity().application
                else -> return ViewModelProvider(owner).get(clazz)
            }
            return ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory(application)).get(clazz)
        }
    }
}
