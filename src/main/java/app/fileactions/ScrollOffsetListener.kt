package app.fileactions

import androidx.recyclerview.widget.RecyclerView

// Adds up the list's vertical scroll on the fragment.
class ScrollOffsetListener(val fragment: RecoveryAlbumFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Positive dy moves toward the list end, so the sum is net vertical scroll.
        fragment.verticalScroll += dy
    }
}
