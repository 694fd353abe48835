package mobi.belmevex.easykorean.model.hsk

import com.google.gson.annotations.SerializedName

/**
 * One exam as the exam list shows it: from the server's list, or from an exam kept on this device.
 * percent is how much of it has been downloaded (100 once it is kept).
 */
class HSKPackage(
    @SerializedName("id") val id: Int?,
    @SerializedName("label") var label: String,
    @SerializedName("level") val level: Int,
    @SerializedName("version") val version: String,
    @SerializedName("percent") var percent: Int
)
