/*
 * Uses the BillingRepository held by AnalyticsApp, or its own when the application is another
 * class. It passes purchase and restore through and mirrors the repository's product list. A
 * thread started in init requests the sale-off JSON and posts it, and the purchase result is
 * filtered so only values arriving after creation pass.
 */
package mobi.belmevex.easykorean.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import mobi.belmevex.easykorean.google.admob.AnalyticsApp
import mobi.belmevex.easykorean.model.other.SaleOffObject
import mobi.belmevex.easykorean.util.iap.BillingRepository
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The premium plans, purchase and restore of the app's BillingRepository, and the current sale-off
 * campaign, fetched once per screen.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: BillingRepository =
        (application as? AnalyticsApp)?.billingRepository ?: BillingRepository(application)

    private val saleOff = MutableLiveData<SaleOffObject>()

    val skuListLiveData: LiveData<List<ProductDetails>> get() = repository.skuListLiveData
    // Only purchases made while this screen lives: an earlier one does not close a newly opened sheet.
    private val purchaseSuccess = MediatorLiveData<Boolean>().apply {
        // stale is true when the repository already holds a result. The mediator receives that
        // value once it becomes active, and the flag drops it a single time. With no earlier
        // value, the first purchase passes straight through.
        var stale = repository.purchaseSuccessLiveData.value != null
        addSource(repository.purchaseSuccessLiveData) { if (stale) stale = false else value = it }
    }

    val purchaseSuccessLiveData: LiveData<Boolean> get() = purchaseSuccess
    val saleOffLiveData: LiveData<SaleOffObject> get() = saleOff

    init {
        Thread {
            try {
                // use closes the response after the body is read. A non-2xx answer, or a body Gson
                // turns into null, posts nothing, so saleOffLiveData keeps no value.
                OkHttpClient().newCall(Request.Builder().url(SALE_OFF_URL).build()).execute().use { response ->
                    val body = response.body?.string()
                    if (response.isSuccessful && body != null)
                        // postValue because this runs on the worker thread, not the main one.
                        Gson().fromJson(body, SaleOffObject::class.java)?.let { saleOff.postValue(it) }
                }
            } catch (e: Exception) {
                // No sale-off then: the sheet shows its plans without one.
                e.printStackTrace()
            }
        }.start()
    }

    fun purchase(activity: Activity, productDetails: ProductDetails) = repository.purchase(activity, productDetails)

    fun restore(showResult: Boolean) = repository.restore(showResult)

    companion object {
        private const val SALE_OFF_URL = "https://api.service.example/api/premium/saleoff"

        // ViewModelProvider returns the same instance for the same owner, so the sale-off request
        // runs once for as long as that owner keeps its view models.
        fun newInstance(owner: ViewModelStoreOwner): BillingViewModel =
            ViewModelProvider(owner).get(BillingViewModel::class.java)
    }
}
