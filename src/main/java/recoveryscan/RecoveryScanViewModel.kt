package recoveryscan

import com.elnetra.featuremain.data.Album
import kotlinx.coroutines.flow.MutableSharedFlow
import viewmodel.BaseViewModel

sealed class RecoveryScanEvent {
    object PermissionSettingReturned : RecoveryScanEvent()

    class OpenAlbum(val album: Album) : RecoveryScanEvent()
}

/** The album screen's choices: the tapped album (which opens it) and the list position to come back to. */
class RecoveryScanViewModel : BaseViewModel() {
    val events = MutableSharedFlow<RecoveryScanEvent>(extraBufferCapacity = 1)

    var isScanAllFile = false

    var albumFile: Album? = null
        set(value) {
            field = value
            if (value != null) onEvent(RecoveryScanEvent.OpenAlbum(value))
        }

    var scrollPosition = 0
    var scrollOffset = 0

    fun onEvent(event: RecoveryScanEvent) {
        events.tryEmit(event)
    }
}
