package mobi.belmevex.easykorean.model.hsk

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A whole TOPIK exam as the exam server sends it and as hsk_exam keeps it: its parts (at most one a
 * skill: listen, read, write) and their multiple-choice questions. time is the minutes allowed.
 */
class HSKExam(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String,
    @SerializedName("level") val level: Int,
    @SerializedName("time") val time: Int,
    @SerializedName("parts") val parts: List<Part>
) {
    class Part(
        @SerializedName("skill") val skill: String,
        @SerializedName("questions") val questions: List<Question>
    )

    /**
     * answers is html with one <li> per choice; correct is the index of the right one; point is what
     * a right answer scores.
     */
    class Question(
        @SerializedName("title") val title: String?,
        @SerializedName("content") val content: String?,
        @SerializedName("answers") val answers: String,
        @SerializedName("correct") val correct: Int,
        @SerializedName("point") val point: Double,
        @SerializedName("explain") val explain: String?
    )

    /** A question with its part, its index in the part and its number (from 0) in the whole exam. */
    class Position(val part: Int, val index: Int, val number: Int, val question: Question)

    /** Every question, part after part. */
    fun positions(): List<Position> {
        var number = 0
        return parts.flatMapIndexed { p, part -> part.questions.mapIndexed { i, q -> Position(p, i, number++, q) } }
    }

    /** The points of the right answers among choices (one IntArray a part, -1 where not answered). */
    fun score(choices: Array<IntArray>): Double =
        positions().filter { choices[it.part][it.index] == it.question.correct }.sumOf { it.question.point }

    fun maxScore(): Double = positions().sumOf { it.question.point }

    fun toJson(): String = Gson().toJson(this)

    companion object {
        const val SKILL_LISTEN = "listen"
        const val SKILL_READ = "read"
        const val SKILL_WRITE = "write"

        fun create(json: String): HSKExam = Gson().fromJson(json, HSKExam::class.java)
    }
}
