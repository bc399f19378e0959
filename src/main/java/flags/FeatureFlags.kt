package flags

/** App-wide switches; like every feature here, they are on. */
object FeatureFlags {
    fun shouldPadStatusBar() = true
}
