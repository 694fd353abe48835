package mobi.belmevex.easykorean.model

import androidx.annotation.DrawableRes

/** A speech voice: the talkId kept in the preferences, its name and its picture. */
data class VoiceItem(val talkId: Int, val name: String, @DrawableRes val srcImg: Int)
