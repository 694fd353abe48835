package mobi.belmevex.easykorean.model.offline_dictionary

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * An entry of the offline dictionary. Its meanings are kept as JSON in contentStr: an array of
 * contents {"kind": "...", "means": [{"mean": "..."}]}.
 */
class Word(var id: Int, var word: String, var hanja: String?) {
    var romaja: String? = null
    var pronunciation: String? = null
    var hanviet: String? = null
    var contentStr: String? = null
    var isFavorite: Boolean? = null

    /** The contents of contentStr; empty when there is none or it is not valid JSON. */
    val contents: List<Content>
        get() = try {
            Gson().fromJson(contentStr ?: "[]", Array<Content>::class.java)?.toList() ?: emptyList()
        } catch (e: JsonSyntaxException) {
            emptyList()
        }

    fun getPronounceStr(): String = "[${romaja ?: ""}]"

    /** Every meaning of every content, joined by ", ". */
    fun getShortMean(): String =
        contents.flatMap { it.means ?: emptyList() }.mapNotNull { it.mean }.joinToString(", ")

    class Content(val kind: String?, val means: List<Mean>?)

    class Mean(val mean: String?)

    companion object {
        /** The contentStr of a single meaning. */
        @JvmStatic
        fun createContent(mean: String): String = Gson().toJson(listOf(Content(null, listOf(Mean(mean)))))
    }
}
