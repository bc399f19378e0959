/*
 * Binds ItemFile rows in a ListAdapter. Glide loads each thumbnail from the file path, and the
 * platform formatter turns the size into text. Clicks reach onItemClicked with the item and
 * position looked up when the click happens. The diff uses the path as a row's identity and
 * compares whole ItemFile values for content.
 */
package app.fileactions

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.ItemFile
import java.io.File
import views.setVisible

/**
 * The one list of files: thumbnail, name, date, size and a check while the file is selected.
 * Selection is not part of the diff, so a toggled row needs notifyItemChanged.
 */
class FileListAdapter(private val thumbnailLoader: RequestManager) :
    ListAdapter<ItemFile, FileListAdapter.Holder>(Diff) {

    /**
     * By default clicks are ignored. The return value is discarded, so a function of type
     * (ItemFile, Int) -> Any?, such as an ActionHandler, can be assigned.
     */
    var onItemClicked: (ItemFile, Int) -> Any? = { _, _ -> }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivThumbnail: ImageView = view.findViewById(R.id.iv_thumbnail)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvSize: TextView = view.findViewById(R.id.tv_size)
        val ivCheck: View = view.findViewById(R.id.iv_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // The placeholder is shown while Glide loads the file.
        thumbnailLoader.load(File(item.path)).placeholder(R.drawable.ic_scan_item_not_found).into(holder.ivThumbnail)
        holder.tvName.text = item.name
        holder.tvDate.text = item.date
        // The size is in bytes. For example, 1536 shows as about 1.5 kB in the device's locale.
        holder.tvSize.text = Formatter.formatShortFileSize(holder.itemView.context, item.size)
        holder.ivCheck.setVisible(item.isSelected)
        holder.itemView.setOnClickListener {
            // The position is read at click time, not bind time, because rows can move after
            // binding. NO_POSITION means the row is being removed or not yet laid out, so the
            // click is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClicked(getItem(pos), pos)
        }
    }

    private object Diff : DiffUtil.ItemCallback<ItemFile>() {
        /**
         * The path is the row's identity, so two entries with one path count as the same row.
         */
        override fun areItemsTheSame(oldItem: ItemFile, newItem: ItemFile) = oldItem.path == newItem.path
        override fun areContentsTheSame(oldItem: ItemFile, newItem: ItemFile) = oldItem == newItem
    }
}
