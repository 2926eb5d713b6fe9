package com.ixtedor.music.presentation.settings

import com.ixtedor.music.util.UiError

/**
 * Progress of a cloud sync, restore or account deletion started from Settings.
 */
sealed class SyncState {
    object Idle : SyncState()
    object Syncing : SyncState()
    data class Success(val message: String) : SyncState()
    data class Error(val uiError: UiError) : SyncState()
}
