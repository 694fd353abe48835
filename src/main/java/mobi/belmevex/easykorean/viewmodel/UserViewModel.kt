package mobi.belmevex.easykorean.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner

import com.google.gson.Gson
import com.google.gson.JsonObject

import mobi.belmevex.easykorean.base.BaseViewModel
import mobi.belmevex.easykorean.model.user.User
import mobi.belmevex.easykorean.util.eventbus.EventBusState
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.greenrobot.eventbus.EventBus

import java.io.IOException

/**
 * The account on the user server: sign-in, the profile with its devices, profile edits and the
 * avatar, and signing out this or other devices. The server knows nothing of purchases, so the
 * premium fields of the stored user are kept on every answer. Failures post null, false or "false".
 */
class UserViewModel(application: Application) : BaseViewModel(application) {

    /** The account after a sign-in, profile load, edit or avatar upload; null when it failed. */
    val loginLiveData: MutableLiveData<User?> = MutableLiveData()
    val logOutResponseLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /** "true" when every device was signed out, the signed-out device's id, or "false". */
    val logOutAllResponseLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Signs in the account chosen with [provider] on this device. The answer is posted, not
     * stored: SignInActivity stores it.
     */
    fun signIn(email: String, name: String?, socialId: String, provider: String) {
        val form = FormBody.Builder()
            .add("email", email)
            .add("name", name ?: email)
            .add("social_id", socialId)
            .add("provider", provider)
            .add("device_id", getPref().getDeviceId() ?: "")
            .build()
        applyScheduler(createSingle { keepPremium(Gson().fromJson(call("login", null, form), User::class.java)) },
            { loginLiveData.postValue(null) },
            { user -> loginLiveData.postValue(user) })
    }

    /** Reloads the signed-in account (name, level, avatar, devices) and stores it. */
    fun fetchProfile() = sendUserChange("profile", null)

    /** An empty [name] keeps the account's name. */
    fun editProfile(name: String?, levelTOPIK: Int) = sendUserChange("edit",
        FormBody.Builder().add("name", name ?: "").add("level_topik", levelTOPIK.toString()).build())

    /** [base64Png] is the new avatar, a PNG in Base64. */
    fun editAvatar(base64Png: String) = sendUserChange("avatar", FormBody.Builder().add("image", base64Png).build())

    fun logout(rememberToken: String) {
        applyScheduler(createSingle { success(call("logout", rememberToken, FormBody.Builder().build())) },
            { logOutResponseLiveData.postValue(false) },
            { ok -> logOutResponseLiveData.postValue(ok) })
    }

    /** [deviceId] "" signs out every device of the account, this one included. */
    fun logoutAll(rememberToken: String?, deviceId: String) {
        applyScheduler(createSingle {
            val ok = rememberToken != null &&
                    success(call("logout-all", rememberToken, FormBody.Builder().add("device_id", deviceId).build()))
            if (!ok) "false" else if (deviceId.isEmpty()) "true" else deviceId
        },
            { logOutAllResponseLiveData.postValue("false") },
            { answer -> logOutAllResponseLiveData.postValue(answer) })
    }

    /**
     * Stores the account the server answers and tells the screens (USER_PROFILE) to redraw it.
     */
    private fun sendUserChange(path: String, form: FormBody?) {
        val token = getPref().getUserData().rememberToken
        applyScheduler(createSingle {
            if (token == null) throw IOException("not signed in")
            keepPremium(Gson().fromJson(call(path, token, form), User::class.java))
        },
            { loginLiveData.postValue(null) },
            { user ->
                getPref().setUserData(user)
                loginLiveData.postValue(user)
                EventBus.getDefault().post(EventSettingsHelper(EventBusState.USER_PROFILE))
            })
    }

    private fun keepPremium(user: User): User {
        if (user.rememberToken == null) throw IOException("no account in the answer")
        val stored = getPref().getUserData()
        user.premium = stored.premium
        user.premiumExpired = stored.premiumExpired
        return user
    }

    private fun success(body: String): Boolean =
        Gson().fromJson(body, JsonObject::class.java)?.get("success")?.asBoolean == true

    /** GET without a form, POST with one; [token] goes in the Authorization header. */
    private fun call(path: String, token: String?, form: FormBody?): String {
        val request = Request.Builder().url("$API/$path")
        if (token != null) request.addHeader("Authorization", token)
        if (form != null) request.post(form)
        client.newCall(request.build()).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code + " " + path)
            return body
        }
    }

    companion object {
        private const val API = "https://api.service.example/api/user"
        private val client = OkHttpClient()

        fun newInstance(owner: ViewModelStoreOwner): UserViewModel {
            return newInstanceSuper(owner, UserViewModel::class.java)
        }
    }
}
