/*
 * Wraps a haptic click and the view model's turbo-mode update into one Boolean callback for a
 * switch's change handler.
 */
package com.ixtedor.music.presentation.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixtedor.music.util.click

/** Auto Turbo Mode toggle. */
internal class AutoTurboModeToggleAction(
    private val haptic: HapticFeedback,
    private val viewModel: SettingsViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        haptic.click()
        viewModel.toggleAutoTurboMode(checked)
    }
}
