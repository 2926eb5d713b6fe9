/*
 * Reset callback that plays the press haptic first, then asks the view model to reset downloads.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.press

/** Resets downloads with press haptic. */
internal class ResetDownloadsAction(
    private val haptic: HapticFeedback,
    private val viewModel: SettingsViewModel,
) : Function0<Unit> {
    override fun invoke() {
        haptic.press()
        viewModel.resetDownloads()
    }
}
