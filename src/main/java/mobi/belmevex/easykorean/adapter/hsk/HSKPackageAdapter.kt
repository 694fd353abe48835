package mobi.belmevex.easykorean.adapter.hsk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.model.hsk.HSKPackage

/**
 * The exams of the exam tab. An exam with percent 100 is on this device: a tap opens it, and its
 * history button shows the attempts; another one shows how much of it has been downloaded, and a
 * tap downloads it.
 */
class HSKPackageAdapter(
    private val onClick: (HSKPackage) -> Unit,
    private val onHistory: (HSKPackage) -> Unit
) : RecyclerView.Adapter<HSKPackageAdapter.ViewHolder>() {
    /**
     * The setter is the only way rows change, and it always redraws the whole list.
     */
    var packages: List<HSKPackage> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById<TextView>(R.id.tvName)!!
        val tvLevel: TextView = view.findViewById<TextView>(R.id.tvLevel)!!
        val tvStatus: TextView = view.findViewById<TextView>(R.id.tvStatus)!!
        val imgHistory: ImageView = view.findViewById<ImageView>(R.id.imgHistory)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hsk_package, parent, false))

    override fun getItemCount() = packages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = packages[position]
        val context = holder.itemView.context
        holder.tvName.text = item.label
        // Levels of 0 or below also count as TOPIK I; only levels above 1 show TOPIK II.
        holder.tvLevel.text = context.getString(if (item.level <= 1) R.string.exam_topik_1 else R.string.exam_topik_2)
        // Anything from 100 up counts as downloaded. For example, 100 shows the do-exam text, 40
        // shows the percent text with 40, and 0 or a negative value shows the download text.
        val downloaded = item.percent >= 100
        holder.tvStatus.text = when {
            downloaded -> context.getString(R.string.exam_do)
            item.percent > 0 -> context.getString(R.string.exam_percent, item.percent)
            else -> context.getString(R.string.exam_download)
        }
        // Draws the download icon at the end of the status for any package that is not complete;
        // the 0 clears it for a downloaded one.
        holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (downloaded) 0 else R.drawable.ic_download, 0)
        holder.imgHistory.visibility = if (downloaded) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(item) }
        // Set on every row, but only reachable when the icon is visible.
        holder.imgHistory.setOnClickListener { onHistory(item) }
    }
}
