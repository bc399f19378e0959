package app.dedup

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.filescan.DuplicateItemSelected
import app.filescan.ItemFileComparator
import app.util.FileListViewModel
import app.util.toItemFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The duplicate finder's list: the groups of near-duplicate images, each largest file first. */
class DuplicateViewModel : FileListViewModel() {
    fun send(event: DuplicateItemSelected) = toggle(event.item)

    /** Scans the MediaStore images after reading the hashes the last scan saved; [date] formats a file's time. */
    fun scan(context: Context, date: (Long) -> String) {
        viewModelScope.launch(Dispatchers.Default) {
            val cache = FingerprintCache(context.applicationContext)
            FingerprintCache.loadHashCache(cache)
            items.value = DuplicateGroupScan(cache).scan(this).flatMap { group ->
                group.map { File(it).toItemFile(date) }.sortedWith(ItemFileComparator())
            }
        }
    }
}
