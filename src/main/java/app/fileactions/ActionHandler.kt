/*
 * Routes two-argument callbacks to one of eight actions chosen by kind, and each action casts
 * target, p1 and p2 to the types it expects, so a kind paired with the wrong target fails with a
 * ClassCastException. The fragment actions save the tapped position and the tapped row's on-screen
 * y in that fragment's state. Some of them also show and load an anchored ad, and then hand the
 * item on. Kinds 3 and 4 instead search text for the next match and return its index and length,
 * or null, while kind 5 forwards a filter choice to a view model.
 */
package app.fileactions

import app.recoveryitem.RecoveryItemFragment
import ads.loadAnchoredAd
import analytics.logEvent
import ads.showAnchoredAd
import app.screenshot.ScreenshotFragment
import app.dedup.DuplicateFragment
import app.filescan.DuplicateItemSelected
import app.filescan.FileTypeFilter
import app.filescan.ItemScreenshotSelected
import app.filescan.ItemDetailSelected
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnetra.featuremain.data.Album
import com.elnetra.featuremain.data.AlbumType
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.ItemFile
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoType
import app.album.AlbumState
import app.albumfilter.AlbumFilterViewModel
import app.albumdetail.AlbumDetailFragment
import app.scan.ItemSelected

// Two-argument callback whose work is picked by [kind]; [target] is the object it acts on.
class ActionHandler(val target: Any, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The action kinds return Unit, and the search kinds 3 and 4 return Pair(index, length) or
     * null.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as RecoveryAlbumFragment).let { fragment ->
                    val item = p1 as Album
                    val pos = p2 as Int
                    // Only a Loaded album state records the action and saves the selection; any
                    // other state changes nothing and still returns Unit.
                    when (fragment.albumViewModel.state.value) { is AlbumState.Loaded -> {
                        fragment.adManager.recordAction(fragment.requireActivity(), "action_view_album")
                        fragment.viewModel.albumFile = item
                        fragment.viewModel.scrollPosition = pos
                        // The offset is the y of the row's view when the layout manager is a
                        // LinearLayoutManager and that row is laid out; a null manager, another
                        // manager type or an off-screen row gives 0.
                        fragment.viewModel.scrollOffset = fragment.binding.rvAlbum.layoutManager
                            ?.takeIf { it is LinearLayoutManager }?.findViewByPosition(pos)?.y?.toInt() ?: 0
                    } }
                    Unit
                }
            }
            1 -> {
                (target as RecoveryItemFragment).let { fragment ->
                    val photo = p1 as ItemFile
                    val photoPos = p2 as Int
                    // The ad is shown and then loaded only when isPremium is false; the selection
                    // and event below run either way.
                    if (!fragment.billing.premium.isPremium) {
                        fragment.adManager.showAnchoredAd(fragment.requireActivity(), "anchored_recovery_album_detail_bottom")
                        fragment.adManager.loadAnchoredAd(fragment.requireActivity(), "anchored_recovery_album_detail_bottom")
                    }
                    fragment.itemState.selectedIndex = photoPos
                    // This uses the same offset rule as kind 0, read from recyclerView at the
                    // photo's position.
                    fragment.itemState.scrollOffset = fragment.binding.recyclerView.layoutManager
                        ?.takeIf { it is LinearLayoutManager }?.findViewByPosition(photoPos)?.y?.toInt() ?: 0
                    // PhotoType and VideoType get their own event names; every other file type is
                    // logged under one shared name.
                    when (fragment.fileType) {
                        PhotoType -> fragment.analytics.logEvent(analyticsEvent = "open_recovery_photo_detail")
                        VideoType -> fragment.analytics.logEvent(analyticsEvent = "open_recovery_video_detail")
                        else -> fragment.analytics.logEvent(analyticsEvent = "open_recovery_other_file")
                    }
                    fragment.viewModel.send(ItemSelected(photo))
                    Unit
                }
            }
            2 -> {
                (target as ScreenshotFragment).let { fragment ->
                    val photo = p1 as ItemFile
                    val photoPos = p2 as Int
                    if (!fragment.billing.premium.isPremium) {
                        fragment.adManager.showAnchoredAd(fragment.requireActivity(), "anchored_screenshot_bottom")
                        fragment.adManager.loadAnchoredAd(fragment.requireActivity(), "anchored_screenshot_bottom")
                    }
                    fragment.screenshotState.index = photoPos
                    fragment.screenshotState.scrollOffset = fragment.binding.recyclerView.layoutManager
                        ?.takeIf { it is LinearLayoutManager }?.findViewByPosition(photoPos)?.y?.toInt() ?: 0
                    fragment.viewModel.send(ItemScreenshotSelected(photo))
                    Unit
                }
            }
            3 -> {
                // Next of the chars at or after startIndex, as (index, length 1)
                val chars = target as CharArray
                // Example: target ['b','c'], text "abc" and startIndex 0 find 'b' at index 1,
                // giving (1, 1); no match gives null.
                val startIndex = p2 as Int
                (p1 as CharSequence).indexOfAny(chars, startIndex, ignoreCase = false).let { idx ->
                    if (idx >= 0) Pair(idx, 1) else null
                }
            }
            4 -> {
                // Nearest of the strings at or after startIdx, as (index, matched length)
                val strings = target as List<String>
                val startIdx = p2 as Int
                val text = p1 as CharSequence
                // With one string, plain indexOf finds its first occurrence; with several, each
                // index is tried in turn and the first hit wins.
                val match: Pair<Int, String>? = if (strings.size == 1) {
                    val single = strings.single()
                    val index = text.indexOf(single, startIdx)
                    if (index >= 0) Pair(index, single) else null
                } else {
                    // The scan starts at startIdx clamped to 0 and runs through text.length
                    // inclusive, and at each index the strings are tried in list order, so an
                    // earlier entry beats a longer later one. Example: ["ab", "abc"] in "xabc"
                    // from 0 gives (1, "ab").
                    val indices = startIdx.coerceAtLeast(0)..text.length
                    if (text is String) {
                        indices.firstNotNullOfOrNull { index ->
                            strings.firstOrNull { it.regionMatches(0, text, index, it.length, ignoreCase = false) }
                                ?.let { Pair(index, it) }
                        }
                    } else {
                        indices.firstNotNullOfOrNull { index ->
                            strings.firstOrNull { it.regionMatches(0, text, index, it.length, ignoreCase = false) }
                                ?.let { Pair(index, it) }
                        }
                    }
                }
                // Only the matched string's length is kept, so the example above becomes (1, 2).
                match?.let { p -> Pair(p.first, p.second.length) }
            }
            // Wraps the chosen file type and album type in a FileTypeFilter and dispatches it to
            // the filter view model.
            5 -> {
                val itemType = p1 as FileType
                val albumType = p2 as AlbumType
                (target as AlbumFilterViewModel).dispatch(FileTypeFilter(itemType, albumType))
                Unit
            }
            6 -> {
                (target as AlbumDetailFragment).let { fragment ->
                    val photo = p1 as ItemFile
                    val photoPos = p2 as Int
                    if (!fragment.billing.premium.isPremium) {
                        fragment.adManager.showAnchoredAd(fragment.requireActivity(), "anchored_recovery_album_detail_bottom")
                        fragment.adManager.loadAnchoredAd(fragment.requireActivity(), "anchored_recovery_album_detail_bottom")
                    }
                    // This follows kind 1's pattern, but the item goes through the fragment's own
                    // dispatch rather than a view model's send.
                    fragment.albumDetailState.index = photoPos
                    fragment.albumDetailState.scrollOffset = fragment.binding.recyclerView.layoutManager
                        ?.takeIf { it is LinearLayoutManager }?.findViewByPosition(photoPos)?.y?.toInt() ?: 0
                    fragment.dispatch(ItemDetailSelected(photo))
                    Unit
                }
            }
            else -> {
                (target as DuplicateFragment).let { fragment ->
                    val photo = p1 as ItemFile
                    // Every kind outside 0 to 6, negatives included, reaches this branch, so
                    // target must then be a DuplicateFragment or the cast fails.
                    val photoPos = p2 as Int
                    if (!fragment.billing.premium.isPremium) {
                        fragment.adManager.showAnchoredAd(fragment.requireActivity(), "anchored_duplicate_bottom")
                        fragment.adManager.loadAnchoredAd(fragment.requireActivity(), "anchored_duplicate_bottom")
                    }
                    fragment.duplicateState.index = photoPos
                    fragment.duplicateState.scrollOffset = fragment.binding.recyclerView.layoutManager
                        ?.takeIf { it is LinearLayoutManager }?.findViewByPosition(photoPos)?.y?.toInt() ?: 0
                    fragment.viewModel.send(DuplicateItemSelected(photo))
                    Unit
                }
            }
        }
    }
}
