/*
 * Holds a news record that Gson reads from and writes to JSON. The outer News wraps an id, a key
 * and a nested Value with the article fields and maps keyed by level or field. Each parse and
 * serialize call builds a new default Gson instance. Fields marked @Transient are left out of JSON
 * both ways, so they keep their defaults after parsing until set in code.
 */
package mobi.belmevex.easykorean.model.news

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class News(
    @SerializedName("id")
    val idParent: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: Value
    ){

    /**
     * Left out of JSON, so the "type" key fills Value.type rather than this property, which stays
     * 0 after create.
     */
    @Transient
    var type = 0
        private set

    data class Value(
        @SerializedName("title") val title: String,
        @SerializedName("link") val link: String,
        @SerializedName("date") val date: String,
        @SerializedName("kind") val kind: String?,
        @SerializedName("image") var image: String?,
        @SerializedName("source") val source: String,
        @SerializedName("body") val body: String,
        @SerializedName("video") val video: String?,
        @SerializedName("audio") val audio: String,
        @SerializedName("type") val type: String?,
        @SerializedName("level_topik")
        val levelTopik: HashMap<String, List<String>>?,
        @SerializedName("topik")
        val topik: HashMap<String, Int>?,
        @SerializedName("fields")
        val fields: HashMap<String, Int>?,
        @SerializedName("fieldWords")
        val fieldWords: HashMap<String, List<String>>?,

    ) {
        /**
         * Empty after parsing until a caller assigns it; getAsDetailNews passes it on as the
         * DetailNews id.
         */
        @Transient
        var id: String = ""

        /**
         * Gives 0 when topik is null and when the level key is absent, e.g. topik {"1": 5} with
         * level "3" returns 0.
         */
        fun getTopik(level: String): Int {
            return topik?.get(level) ?: 0
        }

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun  create(json: String):Value {
                return GsonBuilder().create().fromJson(json, Value::class.java)
            }
        }
        fun getAsDetailNews(): DetailNews {
            // The other arguments are positional, so their order must match the DetailNews
            // constructor.
            val content = DetailNews.Content(video, audio, body)
            return DetailNews(
                id,
                title,
                date,
                link,
                image,
                source,
                content,
                type,
                levelTopik,
                topik,
                fieldWords,
                fields,
            )
        }

    }

    companion object{
        val LEVEL_1 = "1"
        val LEVEL_2 = "2"
        val LEVEL_3 = "3"
        val LEVEL_4 = "4"
        val LEVEL_5 = "5"
        val LEVEL_6 = "6"
        val UNKNOW = "unknown"
        /**
         * Gson does not apply Kotlin null checks, so a missing key can leave null in a property
         * declared non-null.
         */
        fun  create(json: String):News {
            return GsonBuilder().create().fromJson(json, News::class.java)
        }
    }


    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }


}
