package mobi.belmevex.easykorean.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.View
import android.widget.ImageView
import java.util.Locale
import mobi.belmevex.easykorean.util.app.PreferenceHelper

/**
 * Reads Korean text aloud with the system's TextToSpeech. While speaking, isPlaying is true and
 * the given icon view (if any) shows the "playing" icon; onComplete runs on the main thread when
 * an utterance ends. Text asked for before the engine is ready is spoken once it is.
 */
class SpeakTextHelper(context: Context, private val onComplete: (() -> Unit)?) {
    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private var ready = false
    private var pendingText: String? = null
    private var iconView: ImageView? = null
    private var iconRes = 0

    var isPlaying = false

    private val tts: TextToSpeech = TextToSpeech(appContext) { status ->
        ready = status == TextToSpeech.SUCCESS
        if (ready) {
            setupVoice()
            pendingText?.let { speak(it) }
        } else {
            pendingText?.let { finish() }
        }
        pendingText = null
    }

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            override fun onDone(utteranceId: String?) {
                mainHandler.post { finish() }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                mainHandler.post { finish() }
            }
        })
    }

    /**
     * iconView: the button whose icon becomes playingIconRes while speaking and iconRes after;
     * progressView: shown until speech starts. isSlow reads at 0.6x.
     */
    fun speakText(text: String?, iconView: ImageView?, progressView: View?, isSlow: Boolean, iconRes: Int, playingIconRes: Int) {
        if (text.isNullOrBlank()) return
        this.iconView?.setImageResource(this.iconRes)
        this.iconView = iconView
        this.iconRes = iconRes
        iconView?.setImageResource(playingIconRes)
        progressView?.visibility = View.GONE
        isPlaying = true
        tts.setSpeechRate(if (isSlow) 0.6f else 1.0f)
        // The voice is set again for each text, so a voice chosen meanwhile is heard at once.
        if (ready) {
            setupVoice()
            speak(text)
        } else pendingText = text
    }

    fun shutdown() {
        isPlaying = false
        tts.stop()
        tts.shutdown()
    }

    private fun speak(text: String) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID)
    }

    /** The chosen voice (talkId: 0 or 1) among the engine's Korean voices, when it has them. */
    private fun setupVoice() {
        tts.language = Locale.KOREAN
        val talkId = PreferenceHelper(appContext, "eup.mobi.korean_news").talkId
        val voices = try {
            tts.voices?.filter { it.locale.language == Locale.KOREAN.language }?.sortedBy { it.name }
        } catch (e: RuntimeException) {
            null
        }
        if (!voices.isNullOrEmpty()) tts.voice = voices[talkId.coerceIn(0, voices.size - 1)]
    }

    private fun finish() {
        isPlaying = false
        iconView?.setImageResource(iconRes)
        iconView = null
        onComplete?.invoke()
    }

    companion object {
        private const val UTTERANCE_ID = "speak_text"
    }
}
