package mobi.belmevex.easykorean.model.user

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * The signed-in account, kept as JSON in the preferences ("{}" when nobody is signed in: then
 * rememberToken is null). premium is "1" for a lifetime premium; premiumExpired is the end of a
 * limited premium in epoch milliseconds, as text.
 */
class User(
    var id: Int = 0,
    var name: String? = null,
    var email: String? = null,
    var image: String? = null,
    var rememberToken: String? = null,
    var premium: String? = null,
    var premiumExpired: String? = null,
    var deviceId: MutableList<String>? = null,
    var levelTOPIK: Int? = null
) {
    fun isUserPremium(): Boolean =
        premium == "1" || (premiumExpired?.toLongOrNull() ?: 0L) > System.currentTimeMillis()

    fun toJson(): String = Gson().toJson(this)

    companion object {
        /** Never null: unreadable or empty JSON gives a signed-out, free user. */
        fun create(json: String?): User = try {
            Gson().fromJson(json, User::class.java) ?: User()
        } catch (e: JsonParseException) {
            User()
        }
    }
}
