package mobi.belmevex.easykorean.util

import android.content.Context
import java.io.IOException
import mobi.belmevex.easykorean.database.WordReviewDB

/** The tags shown under a looked-up word: its TOPIK level and the user's notebooks that hold it. */
class WordTagsHelper {
    companion object {
        /** "TOPIK 1 · Travel · Food", or null when the word has no tag. Reads files and the database: not on the main thread. */
        fun getWordTags(context: Context, word: String): String? {
            val tags = mutableListOf<String>()
            topikLevel(context, word)?.let { tags.add("TOPIK $it") }
            WordReviewDB.loadWord(word)?.category?.let { category ->
                val ids = Regex("'(\\d+)'").findAll(category).map { it.groupValues[1].toInt() }.toSet()
                WordReviewDB.fetchAllCategory().filter { it.id in ids }.forEach { tags.add(it.name) }
            }
            return if (tags.isEmpty()) null else tags.joinToString(" · ")
        }

        /** The level of the word in the asset free_notebook/topik.txt ("word:level" lines). */
        private fun topikLevel(context: Context, word: String): String? = try {
            context.assets.open("free_notebook/topik.txt").bufferedReader().useLines { lines ->
                lines.map { it.trim().split(":") }.firstOrNull { it.size == 2 && it[0] == word }?.get(1)
            }
        } catch (e: IOException) {
            null
        }
    }
}
