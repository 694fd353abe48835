/*
 * Holds a news article read from JSON with Gson, whose SerializedName keys map JSON fields such as
 * level_topik onto properties; the article and its nested Content each convert to and from JSON on
 * their own. The date string can also be turned into epoch milliseconds.
 */
package mobi.belmevex.easykorean.model.news

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat

data class DetailNews(
    @SerializedName("_id") val Id: String,
    @SerializedName("title") val title: String,
    @SerializedName("date") val date: String,
    @SerializedName("link") var link: String,
    @SerializedName("image") var image: String?,
    @SerializedName("source") val source: String,
    @SerializedName("content") val content: Content,
    @SerializedName("type") val type: String?,
    @SerializedName("level_topik") val levelTopik: HashMap<String, List<String>>?,
    @SerializedName("topik") val topik: HashMap<String, Int>?,
    @SerializedName("fieldWords") val fieldWords: HashMap<String, List<String>>?,
    @SerializedName("fields") val fields: HashMap<String, Int>?,
) {

    data class Content(
        @SerializedName("video") var video: String?,
        @SerializedName("audio") val audio: String?,
        @SerializedName("body") val body: String,
    ) {
        companion object {
            fun create(json: String): Content {
                return GsonBuilder().create().fromJson(json, Content::class.java)
            }
        }

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }
    }

    companion object {

        fun create(json: String): DetailNews {
            // Gson fills fields reflectively, so keys missing from the JSON leave even non-null
            // properties such as title set to null.
            return GsonBuilder().create().fromJson(json, DetailNews::class.java)
        }
    }

    // Falls back to the current time when the date cannot be parsed.
    fun getTimeMilies(): Long {
        // Read before parsing, so the fallback is the moment the call began.
        val current = System.currentTimeMillis()
        try {
            // Parsed in the device's default time zone; text not matching this layout throws
            // ParseException.
            return SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date)!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return current
    }

    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }
}
