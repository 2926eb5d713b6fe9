/*
 * Restore button handler: each call gives a press haptic, then asks the view model to restore,
 * with no confirmation step here.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.press

/** Restore button with press haptic. */
internal class RestoreAction(
    private val haptic: HapticFeedback,
    private val viewModel: SettingsViewModel,
) : Function0<Unit> {
    override fun invoke() {
        haptic.press()
        viewModel.performRestore()
    }
}
