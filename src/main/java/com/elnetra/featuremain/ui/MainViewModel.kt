/*
 * Carries events between the main screens and reports storage size. onEvent launches an emit into
 * a shared flow with no replay, so only collectors already subscribed see an event. storageInfo
 * reads StatFs again on each collection.
 */
package com.elnetra.featuremain.ui

import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import repository.Repository
import viewmodel.BaseViewModel

/** The shared events of the main screens and the device's storage figures. */
class MainViewModel(
    private val repository: Lazy<Repository>,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    class StorageInfo(val totalBytes: Long, val freeBytes: Long)

    /**
     * Sixteen buffer slots let a burst of events wait for slow collectors rather than suspend the
     * launched emits.
     */
    private val eventFlow = MutableSharedFlow<MainEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<MainEvent> = eventFlow

    val storageInfo = flow {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        emit(StorageInfo(stat.totalBytes, stat.availableBytes))
    }

    fun onEvent(event: MainEvent) {
        viewModelScope.launch { eventFlow.emit(event) }
    }
}
