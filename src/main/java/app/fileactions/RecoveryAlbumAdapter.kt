/*
 * Shows albums as two kinds of row, chosen by each Album's viewType: a text row, and a
 * LinearLayoutCompat strip of thumbnails that is horizontal by default. Both views are built in
 * code inside an anonymous ViewHolder, so binding tells them apart by the view's class. Clicks on
 * either kind go to onItemClicked with the album at the click-time position.
 */
package app.fileactions

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.Album
import com.elnetra.featuremain.data.AlbumChildViewType
import com.google.android.material.textview.MaterialTextView
import java.io.File

/** The albums as rows: a Title row (name and file count) and a Content row (thumbnails, smaller in compact mode). */
class RecoveryAlbumAdapter(private val isCompactMode: Boolean, private val thumbnailLoader: RequestManager) :
    ListAdapter<Album, RecyclerView.ViewHolder>(Diff) {

    var onItemClicked: (Album, Int) -> Any? = { _, _ -> }

    /**
     * The enum ordinal doubles as the view type, which is why onCreateViewHolder compares against
     * Title.ordinal.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType.ordinal

    /**
     * The name hash is doubled as a Long, so it cannot overflow an Int, and the ordinal is added.
     * For hash 7, ordinal 0 gives 14 and ordinal 1 gives 15. These ids matter only when stable ids
     * are enabled.
     */
    override fun getItemId(position: Int) = getItem(position).let { it.name.hashCode() * 2L + it.viewType.ordinal }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than Title gets the thumbnail strip.
        val view = if (viewType == AlbumChildViewType.Title.ordinal) MaterialTextView(parent.context) else LinearLayoutCompat(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val album = getItem(position)
        val view = holder.itemView
        if (view is MaterialTextView) {
            view.text = view.context.getString(R.string.recovery_album_title, album.name, album.items.size)
        } else if (view is LinearLayoutCompat) {
            // A recycled strip still holds the previous album's images, so it is emptied before
            // the new ones are added.
            view.removeAllViews()
            // Converts dp to pixels. At density 2.0, compact mode gives 48 × 2 = 96 px and normal
            // mode gives 96 × 2 = 192 px.
            val size = ((if (isCompactMode) 48 else 96) * view.resources.displayMetrics.density).toInt()
            // Only itemsLimit is drawn as thumbnails, while the title row counts all items.
            for (item in album.itemsLimit) {
                val image = ImageView(view.context)
                view.addView(image, size, size)
                thumbnailLoader.load(File(item.path)).centerCrop().into(image)
            }
        }
        view.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClicked(getItem(pos), pos)
        }
    }

    private object Diff : DiffUtil.ItemCallback<Album>() {
        /**
         * The identity is name plus viewType, matching the two rows each album produces.
         */
        override fun areItemsTheSame(oldItem: Album, newItem: Album) =
            oldItem.name == newItem.name && oldItem.viewType == newItem.viewType
        override fun areContentsTheSame(oldItem: Album, newItem: Album) = oldItem == newItem
    }
}
