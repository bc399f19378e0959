package state

import com.elnetra.featuremain.data.Album

sealed class ScanState {
    object Idle : ScanState()

    /** A recovery scan is at [progress] percent, looking at [path]. */
    class Scanning(val progress: Int, val path: String) : ScanState()

    /** The scan ended with [albums]. */
    class Completed(val albums: ArrayList<Album>) : ScanState()

    /** A finished scan's [albums], shown again when the scan is resumed. */
    class CompletedWithItems(val albums: ArrayList<Album>) : ScanState()
}

/** The scan ended and found nothing. */
object ScanEmpty : ScanState()

/** The albums found so far, while the scan goes on. */
class ScanFound(val albums: ArrayList<Album>) : ScanState()

/** The scan failed with [error]. */
class ScanError(val error: Throwable) : ScanState()
