package navigation

import android.content.Context

/** The host's back handling: whether a back ad may show before leaving a screen. */
interface BackHandler {
    fun exitAdController(): ExitAdController
}

/** Ads never fill here, so a disabled controller is what the host gives. */
class ExitAdController(val enabled: Boolean) {
    fun canShow(context: Context, placement: Int): Boolean = enabled
}
