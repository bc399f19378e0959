package app.album

/** Whether the album screen's list is final: taps on albums count only once it is [Loaded]. */
abstract class AlbumState {
    object Loading : AlbumState()

    object Loaded : AlbumState()
}
