/*
 * Lists VoiceItem rows with radio buttons and keeps a single selection by remembering the chosen
 * talkId rather than a position. A tap stores that voice's talkId and rebinds every row, so only
 * rows with a matching talkId are checked. It then passes the voice to onSelect.
 */
package mobi.belmevex.easykorean.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.model.VoiceItem

/**
 * The speech voices as radio rows; the row whose talkId is the chosen one is checked. A tap checks
 * it and reports the voice.
 */
class SelectVoiceAdapter(
  private val voices: List<VoiceItem>,
  private var talkId: Int,
  private val onSelect: (VoiceItem) -> Unit,
) : RecyclerView.Adapter<SelectVoiceAdapter.ViewHolder>() {

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The !! makes a layout without these ids fail when the holder is created rather than later at
     * bind.
     */
    val image: ImageView = itemView.findViewById<ImageView>(R.id.iv_voice)!!
    val name: TextView = itemView.findViewById<TextView>(R.id.text_view)!!
    val radio: AppCompatRadioButton = itemView.findViewById<AppCompatRadioButton>(R.id.radio_btn)!!
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
    ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_voice, parent, false))

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val voice = voices[position]
    holder.image.setImageResource(voice.srcImg)
    holder.name.text = voice.name
    // Set both ways on every bind, because a recycled row keeps the checked state of the voice it
    // showed before.
    holder.radio.isChecked = voice.talkId == talkId
    holder.itemView.setOnClickListener {
      talkId = voice.talkId
      // A full refresh is needed because the previously checked row can be anywhere in the list.
      notifyDataSetChanged()
      onSelect(voice)
    }
  }

  override fun getItemCount(): Int = voices.size

  companion object {
    /** The two voices PreferenceHelper.getTalkId can give back: 0 and 1. */
    val VOICE_LIST_BOTH: List<VoiceItem> = listOf(
      VoiceItem(0, "Female voice", R.drawable.ic_voice_female),
      VoiceItem(1, "Male voice", R.drawable.ic_voice_male),
    )
  }
}
