package mobi.belmevex.easykorean.util.app

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.adapter.SelectVoiceAdapter
import mobi.belmevex.easykorean.listener.VoidCallback
import mobi.belmevex.easykorean.util.SpeakTextHelper
import mobi.belmevex.easykorean.util.eventbus.EventBusState
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper
import org.greenrobot.eventbus.EventBus

/** Shared bottom sheets; the features add their members to the companion. */
class BottomSheetHelper {
    companion object {
        /**
         * The voice chooser. A tap keeps the voice (talkId), speaks the text with it (slowly with
         * isSlow), tells the screens (SELECTED_VOICE) and runs onSelected; the sheet stays open so
         * that the other voice can be heard too.
         */
        fun showSelectVoice(
            context: Context?, text: String?, preferenceHelper: PreferenceHelper,
            speakTextHelper: SpeakTextHelper?, isSlow: Boolean, onSelected: VoidCallback?,
        ) {
            if (context == null) return
            val sheet = BottomSheetDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_select_voice, null)
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv)!!
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = SelectVoiceAdapter(SelectVoiceAdapter.VOICE_LIST_BOTH, preferenceHelper.talkId) { voice ->
                preferenceHelper.setTalkId(voice.talkId)
                speakTextHelper?.speakText(text, null, null, isSlow, R.drawable.speaker, R.drawable.speaker_fill)
                EventBus.getDefault().post(EventSettingsHelper(EventBusState.SELECTED_VOICE))
                onSelected?.execute()
            }
            sheet.setContentView(view)
            sheet.show()
        }
    }
}
