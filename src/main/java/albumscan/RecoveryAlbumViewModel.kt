package albumscan

import androidx.lifecycle.ViewModel
import app.album.AlbumState
import app.filescan.FileScanViewModel
import com.elnetra.featuremain.data.FileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import state.RecoverState
import state.ScanEmpty
import state.ScanError
import state.ScanFound
import state.ScanState

/** The album screen's scan: one type's recoverable files, found through the activity's FileScanViewModel. */
class RecoveryAlbumViewModel : ViewModel() {
    /** Handed over by the screen before the first scan. */
    lateinit var fileScan: FileScanViewModel

    val scanState = MutableStateFlow<ScanState>(ScanState.Idle)
    val state = MutableStateFlow<AlbumState>(AlbumState.Loading)

    val foundFiles get() = fileScan.recoverFiles
    val foundAlbums get() = fileScan.recoverAlbums

    /** Walks the storage as the recovery scan does (folders named like a cache skipped), file by file. */
    suspend fun scanFiles(type: FileType, isScanAllFile: Boolean) = withContext(Dispatchers.IO) {
        state.value = AlbumState.Loading
        try {
            val files = fileScan.collectRootFiles().flatMap { root ->
                root.walkTopDown().onEnter { !it.name.lowercase().contains("cache") }.filter { it.isFile }.toList()
            }
            files.forEachIndexed { index, file ->
                scanState.value = ScanState.Scanning((index + 1) * 100 / files.size, file.path)
                val count = foundFiles.size
                fileScan.scanRecoverableFile(file, type, isScanAllFile)
                if (foundFiles.size > count) scanState.value = ScanFound(albums())
            }
            // scanRecoverableFile reports progress against the total only startScanIfIdle counts: dropped here.
            fileScan.recoverScanState.value = RecoverState.Idle
            val albums = albums()
            if (albums.isNotEmpty()) state.value = AlbumState.Loaded
            scanState.value = if (albums.isEmpty()) ScanEmpty else ScanState.Completed(albums)
        } catch (e: Exception) {
            scanState.value = ScanError(e)
        }
    }

    /** Shows a finished scan's albums again. */
    fun resumeScan() {
        (scanState.value as? ScanState.Completed)?.let { scanState.value = ScanState.CompletedWithItems(it.albums) }
    }

    // Copies, so the screen's row settings stay off the scan's albums; a Content row previews 3 files.
    private fun albums() = ArrayList(foundAlbums.map { it.copy(itemsLimit = it.items.take(3)) })
}
