package navigation

/** The screens a fragment reports itself as. */
enum class ScreenType {
    Main,
    RecoveryAlbumPhoto,
    RecoveryAlbumVideo,
    RecoveryAlbumOther,
    RecoveryItem,
    RestoreComplete,
    Detail,
    AlbumDetail,
    Screenshot,
    Duplicate
}
