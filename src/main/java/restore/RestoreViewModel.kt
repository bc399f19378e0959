package restore

import app.filescan.FileScanViewModel
import com.elnetra.featuremain.data.ItemFile
import com.elnetra.featuremain.data.OtherFile
import com.elnetra.featuremain.data.PhotoFile
import com.elnetra.featuremain.data.VideoFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import viewmodel.BaseViewModel

/** Restores files and ends the restore screens. */
class RestoreViewModel : BaseViewModel() {
    /** The restore screen leaves when this fires. */
    val closed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Copies the file into the RecoveryAllFiles folder of its kind, its name without the trash suffixes; gives the copy. */
    suspend fun restore(item: ItemFile): ItemFile = withContext(Dispatchers.IO) {
        val dir = if (item is OtherFile) FileScanViewModel.RECOVERY_DOCUMENTS_DIR else FileScanViewModel.RECOVERY_DCIM_DIR
        val target = File(dir, item.name.removeSuffix(".trash").removeSuffix(".(null)"))
        // A file already restored is its own copy: copying onto itself would delete it.
        val copy = if (target.path == item.path) target else File(item.path).copyTo(target, overwrite = true)
        when (item) {
            is PhotoFile -> item.copy(name = copy.name, path = copy.path, isDeleted = false)
            is VideoFile -> item.copy(name = copy.name, path = copy.path, isDeleted = false)
            is OtherFile -> item.copy(name = copy.name, path = copy.path, isDeleted = false)
        }
    }

    fun close() {
        closed.tryEmit(Unit)
    }
}
