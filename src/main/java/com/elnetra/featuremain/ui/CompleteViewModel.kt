package com.elnetra.featuremain.ui

import kotlinx.coroutines.flow.MutableSharedFlow
import viewmodel.BaseViewModel

/** The restore-complete screen's events, shared with the activity. */
class CompleteViewModel : BaseViewModel() {
    val uiEvents = MutableSharedFlow<MainEvent>(extraBufferCapacity = 1)

    fun onEvent(event: MainEvent) {
        uiEvents.tryEmit(event)
    }
}
