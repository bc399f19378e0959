package com.elnetra.featuremain.ui

/** An event shared between screens through MainViewModel; [kind] tells Java subclasses apart. */
abstract class MainEvent(val kind: Int) {
    class RetryScan(val isScanAllFile: Boolean) : MainEvent(1)

    object ShowBackAd : MainEvent(2)
}
