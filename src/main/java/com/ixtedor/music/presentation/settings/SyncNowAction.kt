/*
 * Sync callback that plays the press haptic, then starts a sync through the view model's
 * performSync.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.press

/** Manual “sync now” with press haptic. */
internal class SyncNowAction(
    private val haptic: HapticFeedback,
    private val viewModel: SettingsViewModel,
) : Function0<Unit> {
    override fun invoke() {
        haptic.press()
        viewModel.performSync()
    }
}
