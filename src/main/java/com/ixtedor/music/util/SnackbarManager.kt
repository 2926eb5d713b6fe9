package com.ixtedor.music.util

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide queue of snackbar messages; the navigation host collects and shows them one at a time.
 */
@Singleton
class SnackbarManager @Inject constructor() {
    data class SnackbarMessage(
        val message: String,
        val actionLabel: String? = null,
        val onAction: (() -> Unit)? = null
    )

    private val _messages = MutableSharedFlow<SnackbarMessage>(extraBufferCapacity = 16)
    val messages: SharedFlow<SnackbarMessage> = _messages.asSharedFlow()

    fun showMessage(message: String, actionLabel: String? = null, onAction: (() -> Unit)? = null) {
        _messages.tryEmit(SnackbarMessage(message, actionLabel, onAction))
    }
}
