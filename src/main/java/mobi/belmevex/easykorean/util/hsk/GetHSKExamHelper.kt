package mobi.belmevex.easykorean.util.hsk

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.IOException
import mobi.belmevex.easykorean.model.hsk.HSKAnswer
import mobi.belmevex.easykorean.model.hsk.HSKExam
import mobi.belmevex.easykorean.model.hsk.HSKPackage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The exam server: the list of exams, one whole exam, and the results of finished attempts. Every
 * call blocks (run it off the main thread) and throws IOException when the server cannot answer.
 */
object GetHSKExamHelper {
    private const val BASE_URL = "http://jlpt.example/api/topik/"
    private val client = OkHttpClient()

    @Throws(IOException::class)
    fun getPackages(): MutableList<HSKPackage> = call(Request.Builder().url(BASE_URL + "exams").build()) {
        Gson().fromJson(it.body!!.string(), object : TypeToken<MutableList<HSKPackage>>() {}.type)
    }

    /** The exam's JSON, read in pieces: onPercent gets how much has arrived (when the size is known). */
    @Throws(IOException::class)
    fun downloadExam(id: Int, onPercent: (Int) -> Unit): HSKExam =
        call(Request.Builder().url(BASE_URL + "exam?id=" + id).build()) { response ->
            val body = response.body!!
            val length = body.contentLength()
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            body.byteStream().use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    if (length > 0) onPercent((out.size() * 100L / length).toInt())
                }
            }
            HSKExam.create(out.toString("UTF-8"))
        }

    /** Sends a finished attempt; the server's id for it. */
    @Throws(IOException::class)
    fun postResult(answer: HSKAnswer): Int {
        val body = Gson().toJson(answer).toRequestBody("application/json; charset=utf-8".toMediaType())
        return call(Request.Builder().url(BASE_URL + "result").post(body).build()) {
            Gson().fromJson(it.body!!.string(), JsonObject::class.java).get("id").asInt
        }
    }

    private fun <T> call(request: Request, read: (Response) -> T): T {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("exam server: " + response.code)
            return try {
                read(response)
            } catch (e: RuntimeException) {
                throw IOException("exam server: unreadable answer", e)
            }
        }
    }
}
